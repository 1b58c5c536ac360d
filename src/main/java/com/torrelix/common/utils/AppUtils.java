/*
 * Static helpers: the trimmed text of an EditText, a click throttle whose single static timestamp
 * is shared by all callers, and a device identifier string.
 */
package com.torrelix.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.torrelix.common.config.AppContextHolder;

import java.util.Objects;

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
    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1300 ms. The second is refused and does not move the
        // timestamp, so a third at 1500 ms (500 ms later) is allowed.
        if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 设备标识：由设备的 Build 信息、ANDROID_ID 与 Wi-Fi MAC 地址拼成（退出登录时取其 MD5）
     */
    public static String getDeviceId() {
        // The literal "35" is followed by the last decimal digit of the length of each of thirteen
        // Build fields, giving 15 characters; the string concatenation runs left to right, so the
        // digits are appended rather than summed.
        String deviceId = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
                + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        deviceId += Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // requireNonNull throws if the Wi-Fi service is unavailable.
        deviceId += Objects.requireNonNull(((WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)))
                .getConnectionInfo().getMacAddress();
        return deviceId;
    }
}
