/*
 * Constant holder with only a private constructor; STORAGE_PERMISSIONS keeps write ahead of read
 * external storage.
 */
package com.torrelix.useenergy.common.utils;

import android.Manifest;

/**
 * 运行时申请的权限组
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * 读写存储；写权限在前（申请结果只看第一项）
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
}
