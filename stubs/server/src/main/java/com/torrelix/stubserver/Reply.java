// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

/** The response envelope {"code":..,"msg":..,"data":..}; a handler may return one directly. */
public final class Reply {
    public final int code;
    public final String msg;
    public final Object data;

    public Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(200, "success", data);
    }

    public static Reply ok(String msg, Object data) {
        return new Reply(200, msg, data);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }
}
