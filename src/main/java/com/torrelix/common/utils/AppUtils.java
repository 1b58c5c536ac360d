package com.torrelix.common.utils;

import android.widget.EditText;

/**
 * 输入与点击
 */
public final class AppUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    private AppUtils() {
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * 距上次允许的点击超过 500ms 时返回 true（允许点击）
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
