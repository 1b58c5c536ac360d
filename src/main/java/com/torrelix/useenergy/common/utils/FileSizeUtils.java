/*
 * Picks the largest binary unit not above the value; Locale.ROOT keeps the decimal point as '.' on
 * every device.
 */
package com.torrelix.useenergy.common.utils;

import java.util.Locale;

/**
 * 文件大小的显示，例如 512B、8.28KB、1.50MB
 */
public final class FileSizeUtils {
    private FileSizeUtils() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            // Example: 8480 bytes / 1024 = 8.28125, printed as 8.28KB.
            return String.format(Locale.ROOT, "%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.ROOT, "%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.ROOT, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
