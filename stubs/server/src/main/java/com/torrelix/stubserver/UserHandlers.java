// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/** user/login and user/logout. */
final class UserHandlers {
    private UserHandlers() { }

    /**
     * Body {username, password, equipment, equipType}. Answers the fields of the app's UserInfo:
     * token, cusInfo{cusId,cusName}, contact, subMenus (用能分析 / 供销分析 status per user), ...
     */
    static Object login(Request req) {
        String username = req.param("username");
        String password = req.param("password");
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw ApiException.fail("用户名或密码不能为空");
        }
        StubData.User u = req.data().user(username.trim());
        if (u == null || !u.password.equals(password)) throw ApiException.fail("用户名或密码错误");
        StubData.Customer c = req.data().customer(u.cusId);

        Map<String, Object> cusInfo = new LinkedHashMap<>();
        cusInfo.put("cusId", c.cusId);
        cusInfo.put("cusName", c.cusName);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("token", req.server().newSession(u));
        d.put("username", u.username);
        d.put("cusInfo", cusInfo);
        d.put("contact", u.contact != null ? u.contact : c.contactPhone);
        d.put("openId", u.openId);
        d.put("mainAccount", u.mainAccount);
        d.put("entId", u.entId);
        d.put("subMenus", req.data().menusFor(u));
        d.put("subWorkingMenus", req.data().workingMenus);
        return Reply.ok("登录成功", d);
    }

    /** Body {cusId, token, password(device hash)}; drops the header token (and the body token if it is the same user's). */
    static Object logout(Request req) {
        String bodyToken = req.param("token");
        if (req.server().session(bodyToken) == req.user()) req.server().endSession(bodyToken);
        req.server().endSession(req.token());
        return Reply.ok("退出成功", null);
    }
}
