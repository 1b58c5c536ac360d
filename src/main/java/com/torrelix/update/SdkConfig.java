package com.torrelix.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Global configuration of UpdateSDK<br/>
 * 全局配置
 */
public final class SdkConfig {

  private static final String TAG = "UpdateChecker";

  /**
   * Whether the test server is used (only when no override url is set)<br/>
   * 是否使用测试服务器
   */
  public static boolean testMode = false;

  private static Context appContext;

  private SdkConfig() {
  }

  /**
   * Must be called before a {@link UpdateChecker.Builder} is created<br/>
   * 初始化
   */
  public static void init(Context context) {
    if (context != null) {
      appContext = context.getApplicationContext();
    }
  }

  /**
   * Installed versionCode of the app, 0 if it cannot be read<br/>
   * 当前安装的版本号
   */
  @SuppressWarnings("deprecation")
  public static int getAppVersion(Context context) {
    Context ctx = context != null ? context : appContext;
    if (ctx == null) {
      return 0;
    }
    try {
      PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      return info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      Log.w(TAG, "cannot read app version: " + e);
      return 0;
    }
  }
}
