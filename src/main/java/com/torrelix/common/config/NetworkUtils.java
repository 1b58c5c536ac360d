/*
 * Reports whether the device has a connected active network, either for a given Context or for the
 * one held by AppContextHolder, which must already be initialised.
 */
package com.torrelix.common.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 应用的网络是否可用
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable(AppContextHolder.getContext());
    }
}
