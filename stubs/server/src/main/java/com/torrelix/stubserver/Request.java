// Stand-in for the app's backend server, for local runs and tests.
package com.torrelix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed request. Parameters are looked up, in order, in the query string (GET), the JSON body
 * (POST, Content-type application/json) and a form body (application/x-www-form-urlencoded).
 * The app's interceptor sends "Content-type: application/json" even on GETs, so the body is parsed
 * by its shape, not by the header alone.
 */
public final class Request {
    private final StubServer server;
    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> query;
    private final String body;
    private final JsonObject json;
    private final Map<String, String> form;
    StubData.User user; // set by StubServer after the token check

    Request(StubServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = header("Content-type") == null ? "" : header("Content-type").toLowerCase();
        String trimmed = body.trim();
        JsonObject parsed = null;
        if (trimmed.startsWith("{")) {
            try {
                parsed = new JsonParser().parse(trimmed).getAsJsonObject();
            } catch (RuntimeException e) {
                throw ApiException.fail("请求体不是合法的JSON");
            }
        }
        this.json = parsed;
        this.form = parsed == null && (type.contains("x-www-form-urlencoded") || trimmed.contains("="))
                ? parseForm(trimmed) : Collections.emptyMap();
    }

    // ---- request basics ----

    public String method() { return exchange.getRequestMethod(); }

    /** Path without leading/trailing slashes, e.g. "user/login". */
    public String path() { return path; }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    /** The "token" header (null if absent). */
    public String token() { return header("token"); }

    public String body() { return body; }

    public Map<String, String> query() { return query; }

    /** The JSON body, or null if the body is not a JSON object. */
    public JsonObject json() { return json; }

    public Map<String, String> form() { return form; }

    /** The JSON body mapped onto a class with Gson (null if no JSON body). */
    public <T> T bodyAs(Class<T> type) { return json == null ? null : StubServer.GSON.fromJson(json, type); }

    /** Host header, for building absolute URLs that point back at this server. */
    public String baseUrl() {
        String host = header("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + server.port()) + "/";
    }

    // ---- parameters (query, then JSON body, then form) ----

    /** The first present parameter among the given names (aliases such as "custId","cusId"), or null. */
    public String param(String... names) {
        for (String n : names) {
            String v = query.get(n);
            if (v == null && json != null && json.has(n) && !json.get(n).isJsonNull()) {
                JsonElement e = json.get(n);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (v == null) v = form.get(n);
            if (v != null) return v;
        }
        return null;
    }

    public String param(String name, String def) {
        String v = param(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** Like {@link #param(String...)} but fails with code 500 "缺少参数 name" when absent/empty. */
    public String require(String... names) {
        String v = param(names);
        if (v == null || v.isEmpty()) throw ApiException.fail("缺少参数 " + names[0]);
        return v;
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw ApiException.fail("参数格式错误 " + name);
        }
    }

    // ---- shared state ----

    public StubServer server() { return server; }

    public StubData data() { return server.data(); }

    public EnergyStore store() { return server.store(); }

    /** The logged-in user (null only on endpoints registered without a token check). */
    public StubData.User user() { return user; }

    /**
     * The customer a request is about: the "custId"/"cusId"/"custID" parameter if given, else the
     * logged-in user's customer. Fails with code 500 for an unknown id.
     */
    public StubData.Customer customer() {
        String id = param("custId", "cusId", "custID", "customerId");
        if (id == null || id.isEmpty()) id = user != null ? user.cusId : null;
        if (id == null) throw ApiException.fail("缺少参数 custId");
        StubData.Customer c = data().customer(id);
        if (c == null) throw ApiException.fail("客户不存在: " + id);
        return c;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
