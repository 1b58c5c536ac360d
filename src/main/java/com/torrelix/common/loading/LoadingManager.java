package com.torrelix.common.loading;

import android.content.Context;

import com.torrelix.common.R;

/**
 * 显示动画
 */
public final class LoadingManager {
    /**
     * Reused across show calls until dismiss clears it, so the context and message from the first
     * show stay.
     */
    private LoadingDialog dialog;

    public final void show(Context context, String message) {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(context)
                    .setStyle(R.style.LoadingDialogStyle)
                    .setMessage(message)
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final void show(Context context) {
        if (dialog == null) {
            dialog = new LoadingDialog.Builder(context)
                    .setStyle(R.style.LoadingDialogStyle)
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only a showing dialog is released. One closed some other way is kept and shown again by the
     * next show.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
