/*
 * Starts an app-update check. Static setters store an app key and an optional URL override.
 * checkUpdate initializes SdkConfig, then builds and runs a request. Builder picks the endpoint,
 * encodes the app key and current version as a UTF-8 JSON body, and passes the URL, flags,
 * listeners and a body provider to an UpdateTask. A timestamp shared by all builders drops
 * repeated runs.
 */
package com.torrelix.update;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Integration class for UpdateSDK<br/>
 * Use {@link Builder} to custom configuration
 *
 */
public final class UpdateChecker {

  private static String appKey;
  private static String overrideUrl;
  private static boolean forceUpdate = false;

  public static void setAppKey(String appKey) {
    UpdateChecker.appKey = appKey;
  }

  public static void setUrl(String url) {
    UpdateChecker.overrideUrl = url;
  }

  public static void checkUpdate(Context context) {
    // SdkConfig is initialized first because the Builder constructor reads its test-mode flag and
    // the app version.
    SdkConfig.init(context);
    new Builder(context).setForceUpdate(forceUpdate).execute();
  }

  /**
   * A builder class for configuring UpdateChecker
   */
  public static final class Builder {
    private Context context;
    private String url;
    private byte body[];
    private boolean forceUpdate;
    private boolean debug;
    private int retryCount = 0;

    private ResponseParser parser;
    private CheckListener checkListener;
    private CheckListener errorListener;
    private ProgressListener progressListener;
    private DownloadListener downloadListener;
    private FinishListener finishListener;
    private RequestInterceptor interceptor;


    /**
     * Static, so the throttle in execute applies across every Builder instance in the process, not
     * per builder.
     */
    private static long lastRequestTime = 0L;

    public Builder(Context context) {
      this.context = context;
      // With no override, the endpoint depends on test mode and a JSON body is built. With an
      // override, the URL is used as given and body is left unset.
      if (TextUtils.isEmpty(overrideUrl)) {
        if (SdkConfig.testMode) {
          this.url = "https://test.api.example/common/getAppVersion";
        } else {
          this.url = "https://api.example/common/getAppVersion";
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appKey", appKey);
        params.put("appVersion", SdkConfig.getAppVersion(context) + "");
        JSONObject jsonObject = new JSONObject(params);
        body = jsonObject.toString().getBytes(Charset.forName("UTF-8"));
      } else {
        this.url = overrideUrl;
      }
    }

    /**
     * Set whether force update is enabled.<br/>
     * 是否开启强制更新
     */
    public Builder setForceUpdate(boolean forceUpdate) {
      this.forceUpdate = forceUpdate;
      return this;
    }

    public void execute() {
      //预防快速多次请求
      long current = System.currentTimeMillis();
      // Runs closer than 3000 ms to the last accepted one return silently. For example, if a run
      // was accepted at 10000, a call at 12500 is dropped, while one at 13000 proceeds and becomes
      // the new reference time.
      if (current - lastRequestTime < 3000) {
        return;
      }

      lastRequestTime = current;

      final UpdateTask task = new UpdateTask(context,
          url,
          debug,
          forceUpdate,
          retryCount);

      if (checkListener != null) {
        task.setCheckListener(checkListener);
      }

      if (errorListener != null) {
        task.setErrorListener(errorListener);
      }

      if (progressListener != null) {
        task.setProgressListener(progressListener);
      }

      // Without a custom parser, the task gets a ByteBodyProvider wrapping the JSON bytes built in
      // the constructor.
      if (parser != null) {
        task.setParser(parser);
      } else {
        task.setParser(new ByteBodyProvider(body));
      }

      if (downloadListener != null) {
        task.setDownloadListener(downloadListener);
      }

      if (interceptor != null) {
        task.setInterceptor(interceptor);
      }

      if (finishListener != null) {
        task.setFinishListener(finishListener);
      }
      task.execute();

    }
  }
}
