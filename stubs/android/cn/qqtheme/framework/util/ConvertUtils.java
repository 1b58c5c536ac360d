// Small stand-in for AndroidPicker (cn.qqtheme.framework), which the registries here do not serve: only the members this app calls.
package cn.qqtheme.framework.util;

import android.content.Context;

/** Unit conversions. */
public final class ConvertUtils {
    private ConvertUtils() {
    }

    /** dp to pixels on the context's screen, rounded. */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
