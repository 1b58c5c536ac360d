package com.torrelix.update;

/**
 * Called on the main thread when the user accepts the update (立即更新)<br/>
 * 开始下载回调
 */
public interface DownloadListener {

  void onDownload(UpdateInfo info);
}
