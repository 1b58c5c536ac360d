/*
 * Both methods build an ARouter postcard from the path; the first navigates from the given
 * activity, the second carries the extras and navigates without one.
 */
package com.torrelix.useenergy.lib_commom.util;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面路由
 */
public final class RouterUtils {
    private RouterUtils() {
    }

    /**
     * 打开 path 对应的页面，finish 为 true 时关闭当前页
     */
    public static void navigate(String path, Activity activity, boolean finish) {
        ARouter.getInstance().build(path).navigation(activity);
        // Called after navigation so the route starts from a live activity.
        if (finish) {
            activity.finish();
        }
    }

    public static void navigate(String path, Bundle extras) {
        ARouter.getInstance().build(path).with(extras).navigation();
    }
}
