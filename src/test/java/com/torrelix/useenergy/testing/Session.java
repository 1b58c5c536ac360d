package com.torrelix.useenergy.testing;

import com.torrelix.common.net.UserManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.stubserver.StubServer;

/** A logged-in session of the stand-in server's user demo, stored where login stores it. */
public final class Session {
    private Session() {
    }

    public static String logIn(StubServer server) {
        String token = server.newSession(server.data().user("demo"));
        SpUtils.put("token", token);
        UserManager.getInstance().setToken(token);
        SpUtils.put("cusid", server.data().user("demo").cusId);
        return token;
    }
}
