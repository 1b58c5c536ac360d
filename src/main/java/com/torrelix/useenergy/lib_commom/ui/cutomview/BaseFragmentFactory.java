/*
 * Base for factories that create fragments by position and report how many there are.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

/**
 * viewpager+ fragment-factory 基类
 */
public abstract class BaseFragmentFactory {
  /**
   * A cache that subclasses may fill by position; clear empties it.
   */
  protected SparseArray<Fragment> fragSparseArray = new SparseArray<>();

  /**
   * 获取Fragment数量
   */
  public abstract int getFragmentSize();

  public abstract Fragment createFragment(int pos);

  /**
   * 清空 SparseArray
   */
  public void clear() {
    if (fragSparseArray.size() > 0) {
      fragSparseArray.clear();
    }
  }
}
