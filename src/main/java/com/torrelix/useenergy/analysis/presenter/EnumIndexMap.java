/*
 * Translates one-based ChartType and DateMode constants into switch branch numbers: the slot at
 * constant minus one holds 1 to 4, slots never assigned stay 0 and match no case, and a swallowed
 * NoSuchFieldError while reading a constant also leaves its slot at 0.
 */
package com.torrelix.useenergy.analysis.presenter;

import com.torrelix.useenergy.analysis.constant.ChartType;
import com.torrelix.useenergy.analysis.constant.DateMode;

/**
 * 类型常量到switch分支序号的映射
 */
final class EnumIndexMap {

  static final int[] unitTypeMap = new int[ChartType.values().length];
  static final int[] dateTypeMap = new int[DateMode.values().length];

  static {
    try {
      unitTypeMap[ChartType.COST - 1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      unitTypeMap[ChartType.USE - 1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      dateTypeMap[DateMode.DAY - 1] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      dateTypeMap[DateMode.WEEK - 1] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      dateTypeMap[DateMode.MONTH - 1] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      dateTypeMap[DateMode.CUSTOM - 1] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
