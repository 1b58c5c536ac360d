/*
 * Supplies a fixed request body and turns a JSON answer into UpdateInfo. parse gives null unless
 * code is 200 and a data object is present, and missing fields take defaults. Malformed JSON
 * throws JSONException, which UpdateTask reports as a check error.
 */
package com.torrelix.update;

import org.json.JSONObject;

/**
 * Default {@link ResponseParser}: sends the given bytes and parses the JSON answer
 * {"code":200,"msg":"...","data":{versionName, versionCode, description, downloadUrl, forceUpdate, ...}}<br/>
 * 默认解析器
 */
public final class ByteBodyProvider implements ResponseParser {

  /**
   * Kept as given; a null body makes UpdateTask send a GET instead of a POST.
   */
  private final byte[] body;

  public ByteBodyProvider(byte[] body) {
    this.body = body;
  }

  @Override
  public byte[] getBody() {
    return body;
  }

  @Override
  public UpdateInfo parse(String response) throws Exception {
    JSONObject root = new JSONObject(response);
    if (root.optInt("code", -1) != 200) {
      return null;
    }
    JSONObject data = root.optJSONObject("data");
    if (data == null) {
      return null;
    }
    UpdateInfo info = new UpdateInfo();
    info.versionName = optString(data, "versionName");
    info.versionCode = data.optInt("versionCode", 0);
    info.description = optString(data, "description");
    info.downloadUrl = optString(data, "downloadUrl");
    info.forceUpdate = data.optBoolean("forceUpdate", false);
    info.wifiOnly = data.optBoolean("wifiOnly", false);
    info.autoInstall = data.optBoolean("autoInstall", false);
    info.needCheck = data.optBoolean("needCheck", true);
    info.md5 = optString(data, "md5");
    info.fileSize = data.optLong("fileSize", 0L);
    return info;
  }

  private static String optString(JSONObject json, String key) {
    // isNull is true for both a missing key and JSON null, so both become Java null rather than
    // optString's fallback text.
    return json.isNull(key) ? null : json.optString(key);
  }
}
