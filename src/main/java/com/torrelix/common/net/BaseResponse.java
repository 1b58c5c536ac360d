/*
 * Adds a generic data payload alongside code and msg.
 */
package com.torrelix.common.net;

/**
 * 带数据的接口返回
 */
public class BaseResponse<T> extends ApiResult {
    public T data;

    public T getData() {
        return data;
    }
}
