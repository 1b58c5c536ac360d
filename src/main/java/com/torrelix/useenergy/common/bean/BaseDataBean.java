/*
 * Adds a typed payload, readable directly or through getData, to the inherited response fields.
 */
package com.torrelix.useenergy.common.bean;

/**
 * 带数据的接口返回
 */
public class BaseDataBean<T> extends BaseResponseInfo {
    public T data;

    public T getData() {
        return data;
    }
}
