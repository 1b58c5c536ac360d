// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

/** Thrown by a handler to answer {"code":code,"msg":msg,"data":null}. */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    /** code 500 with the given message: the usual business failure. */
    public static ApiException fail(String msg) {
        return new ApiException(500, msg);
    }
}
