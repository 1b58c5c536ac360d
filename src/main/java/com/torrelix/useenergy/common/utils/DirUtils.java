/*
 * Both methods walk the tree recursively through listFiles, which returns null for a missing path
 * or a plain file.
 */
package com.torrelix.useenergy.common.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 目录大小与删除（设置页的缓存）
 */
public final class DirUtils {
    private DirUtils() {
    }

    /**
     * 目录下所有文件的大小，单位 MB，保留两位小数；目录不存在时为 0.0
     */
    public static double getDirSize(String dirPath) {
        // Example: 1,572,864 bytes divided by 1,048,576 is 1.5, kept at two decimals with half-up
        // rounding.
        return new BigDecimal(sizeOf(new File(dirPath)))
                .divide(new BigDecimal(1024 * 1024), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file adds its length; a missing path or an unlistable directory adds 0.
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * 清空目录，目录本身保留；withSubDirs 为 true 时子目录连同其内容一并删除，为 false 时只删目录下的文件。
     * 全部删除成功（或目录不存在）时返回 true
     */
    public static boolean deleteDir(String dirPath, boolean withSubDirs) {
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return true;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Short-circuit: a subdirectory is removed only after all its contents were
                // deleted; the first failure ends the loop and leaves the remaining entries.
                if (withSubDirs && !(deleteDir(child.getPath(), true) && child.delete())) {
                    return false;
                }
            } else if (!child.delete()) {
                return false;
            }
        }
        return true;
    }
}
