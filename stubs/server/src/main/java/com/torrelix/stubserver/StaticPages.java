// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Non-JSON content: the H5 page under /h5/ and the placeholder APK under /download/. */
final class StaticPages {
    private StaticPages() { }

    /** One page for every H5 route: it shows the hash route and its query parameters. */
    private static final String H5 = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>H5</title></head>\n"
            + "<body style=\"font-family:sans-serif;padding:12px\">\n"
            + "<h3>Stand-in H5 page</h3>\n<p>route: <b id=\"route\"></b></p>\n<table id=\"query\" border=\"1\" cellpadding=\"4\"></table>\n"
            + "<script>\nfunction show(){\n"
            + "  var h = location.hash.replace(/^#\\/?/, ''), i = h.indexOf('?');\n"
            + "  var route = i < 0 ? h : h.substring(0, i), q = i < 0 ? '' : h.substring(i + 1);\n"
            + "  document.getElementById('route').textContent = '/' + route;\n"
            + "  var t = document.getElementById('query'); t.innerHTML = '';\n"
            + "  q.split('&').forEach(function(p){ if(!p) return; var k = p.split('=');\n"
            + "    var r = t.insertRow(), a = r.insertCell(), b = r.insertCell();\n"
            + "    a.textContent = decodeURIComponent(k[0]); b.textContent = decodeURIComponent(k.slice(1).join('=')); });\n"
            + "}\nwindow.addEventListener('hashchange', show); show();\n</script>\n</body></html>\n";

    private static final byte[] APK = "Stand-in APK placeholder served by the local stub server; not installable.\n"
            .getBytes(StandardCharsets.UTF_8);

    static void h5(HttpExchange ex) throws IOException {
        write(ex, "text/html;charset=UTF-8", H5.getBytes(StandardCharsets.UTF_8));
    }

    static void download(HttpExchange ex) throws IOException {
        write(ex, "application/vnd.android.package-archive", APK);
    }

    static long apkSize() { return APK.length; }

    static String apkMd5() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(APK)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(HttpExchange ex, String type, byte[] body) throws IOException {
        try (ex) {
            ex.getRequestBody().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        }
    }
}
