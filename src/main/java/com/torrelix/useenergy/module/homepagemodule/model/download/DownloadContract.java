package com.torrelix.useenergy.module.homepagemodule.model.download;

/**
 * 报告下载的回调
 */
public interface DownloadContract {

    /**
     * Called by PdfDownloader on its download thread, not on the main thread.
     */
    interface DownloadView {
        /**
         * 文件总大小（字节），每次开始或续传下载时回调
         */
        void onFileSize(long size);

        /**
         * @param currentBytes 本次下载（从开始或续传的位置起）已写入的字节
         * @param done         文件已下载完整，存到了 PdfPaths 给出的位置
         */
        void onProgress(long currentBytes, boolean done);

        /**
         * 下载已取消（或失败），未下完的部分已删除
         */
        void onCancel();
    }
}
