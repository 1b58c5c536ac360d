/*
 * Common response envelope: success is decided only by code equal to 200, and 401 marks an invalid
 * token.
 */
package com.torrelix.common.net;

/**
 * 接口返回的公共部分：code 为 200 表示成功，其余为失败，msg 为服务端给出的说明
 */
public class ApiResult {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_TOKEN_INVALID = 401;

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
