/*
 * Shows short toasts. The message-only forms use AppContextHolder's context and skip null or empty
 * text.
 */
package com.torrelix.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torrelix.common.config.AppContextHolder;

/**
 * 吐司
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    /**
     * 先取消传入的 toast（调用方留着它以便退出时取消），再显示 message
     */
    public static void showToast(Toast toast, Context context, String message) {
        // Unlike show, this form does not skip empty text. The new toast is separate from the one
        // passed in.
        toast.cancel();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
