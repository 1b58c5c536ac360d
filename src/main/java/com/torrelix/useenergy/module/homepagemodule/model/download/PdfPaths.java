/*
 * Maps a report address to basePath/temp/ plus its last path segment, and the download's part file
 * to that name plus ".part". PdfDownloader creates the final file only by renaming a finished part
 * file, so getFilePath returns a path only after a complete download; addresses ending in the same
 * segment share one file.
 */
package com.torrelix.useenergy.module.homepagemodule.model.download;

import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.common.utils.FileUtils;

import java.io.File;

/**
 * 报告的本地位置：basePath/temp/ 下，文件名取地址最后一段
 */
public final class PdfPaths {
    private PdfPaths() {
    }

    /**
     * 已存下的报告文件路径，还没有存下则为 null
     */
    public static String getFilePath(String url) {
        File file = file(url);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    static File file(String url) {
        return new File(GlobalConfig.getInstance().basePath + "/temp/", FileUtils.getFileName(url, "/"));
    }

    /**
     * 下载中的文件，下完后改名为 file(url)
     */
    static File partFile(String url) {
        return new File(file(url).getPath() + ".part");
    }
}
