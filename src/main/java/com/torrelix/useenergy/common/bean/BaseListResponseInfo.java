/*
 * Generic base that fixes a BaseDataBean payload to ArrayList of T.
 */
package com.torrelix.useenergy.common.bean;

import java.util.ArrayList;

public class BaseListResponseInfo<T> extends BaseDataBean<ArrayList<T>> {

}
