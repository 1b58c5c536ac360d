/*
 * Reads one level only: nested objects and arrays stay as JSONObject and JSONArray values, and a
 * JSON null becomes JSONObject.NULL rather than null.
 */
package com.torrelix.useenergy.lib_commom.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    /**
     * 把 JSON 对象的一层字段转成 Map（保持字段顺序），不是合法的 JSON 对象时返回 null
     */
    public static Map<String, Object> parseToMap(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (JSONException e) {
            // Malformed text and a JSON array at top level both end here with null.
            return null;
        }
    }
}
