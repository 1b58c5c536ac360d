// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * common/getAppVersion: body {appKey, appVersion}. Always answers the latest version (field names
 * of the app's UpdateInfo) plus hasUpdate, true when the asked appVersion is older. appVersion may
 * be a version code ("12") or a version name ("1.2.0"). No token needed (the update check does not
 * go through the app's token interceptor).
 */
final class UpdateHandler {
    private UpdateHandler() { }

    static Object check(Request req) {
        StubData.AppVersion v = req.data().appVersion;
        String asked = req.param("appVersion");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("hasUpdate", isOlder(asked, v));
        d.put("appKey", req.param("appKey", v.appKey));
        d.put("versionCode", v.versionCode);
        d.put("versionName", v.versionName);
        d.put("description", v.description);
        d.put("downloadUrl", req.baseUrl() + "download/app-" + v.versionName + ".apk");
        d.put("forceUpdate", v.forceUpdate);
        d.put("wifiOnly", v.wifiOnly);
        d.put("autoInstall", v.autoInstall);
        d.put("needCheck", v.needCheck);
        d.put("md5", StaticPages.apkMd5());
        d.put("fileSize", StaticPages.apkSize());
        return d;
    }

    static boolean isOlder(String asked, StubData.AppVersion v) {
        if (asked == null || asked.trim().isEmpty()) return true;
        String a = asked.trim();
        if (a.matches("\\d+")) return Long.parseLong(a) < v.versionCode;
        String[] x = a.split("\\D+"), y = v.versionName.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }
}
