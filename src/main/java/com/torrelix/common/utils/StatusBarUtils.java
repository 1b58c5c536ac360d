/*
 * Sets an activity window's status bar: transparent with content drawn beneath it, white with dark
 * icons, or any color. Each path adds FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor
 * needs in order to take effect. setStatusBarColor and setStatusBar only forward to setColor and
 * setDarkStatusIcon.
 */
package com.torrelix.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // Cleared because while FLAG_TRANSLUCENT_STATUS is set the window ignores the status bar
        // color set below.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 白色状态栏，深色图标
     */
    public static void setDarkStatusIcon(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        // setSystemUiVisibility replaces all flags, so this drops the fullscreen layout flags set
        // by setTranslucentStatus. The last call decides which look stays.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏颜色
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        setColor(activity, color);
    }

    /**
     * 默认状态栏：白色，深色图标
     */
    public static void setStatusBar(Activity activity) {
        setDarkStatusIcon(activity);
    }
}
