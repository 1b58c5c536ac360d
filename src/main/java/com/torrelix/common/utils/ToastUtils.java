package com.torrelix.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.torrelix.common.config.AppContextHolder;

/**
 * 吐司
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
