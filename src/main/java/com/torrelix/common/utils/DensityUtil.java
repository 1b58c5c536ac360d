/*
 * Converts between dp, px and sp using the context's display metrics.
 */
package com.torrelix.common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to nearest.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
