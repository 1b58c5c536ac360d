package com.torrelix.update;

/**
 * Result of an update check, called on the main thread<br/>
 * 检查结果回调
 */
public interface CheckListener {

  /**
   * @param info  newer version, or null when the app is up to date or on error
   * @param error the failure, or null
   */
  void onCheckResult(UpdateInfo info, Exception error);
}
