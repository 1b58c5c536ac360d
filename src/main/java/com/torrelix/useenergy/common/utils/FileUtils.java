/*
 * Two static helpers over strings and java.io.File.
 */
package com.torrelix.useenergy.common.utils;

import java.io.File;

/**
 * 文件
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * 地址中最后一个分隔符之后的部分，例如 http://host/report/1.pdf 得到 1.pdf
     */
    public static String getFileName(String url, String separator) {
        // If a one-character separator is absent, lastIndexOf gives -1 and the whole url comes
        // back; exists below is true only for a regular file.
        return url.substring(url.lastIndexOf(separator) + separator.length());
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).isFile();
    }
}
