package com.torrelix.update;

/**
 * Progress of an update check, called on the main thread<br/>
 * 检查进度回调
 */
public interface ProgressListener {

  /**
   * @param inProgress true when the check starts, false when it ends
   */
  void onProgress(boolean inProgress);
}
