package com.torrelix.common.loading;

import android.content.Context;

import com.torrelix.common.R;

/**
 * 显示动画
 */
public final class LoadingManager {
    /**
     * Reused across show calls while it is showing, so the context and message from the show that
     * built it stay. One that is no longer showing is replaced by the next show.
     */
    private LoadingDialog dialog;

    public final void show(Context context, String message) {
        if (dialog == null || !dialog.isShowing()) {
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
        if (dialog == null || !dialog.isShowing()) {
            dialog = new LoadingDialog.Builder(context)
                    .setStyle(R.style.LoadingDialogStyle)
                    .build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Only a showing dialog is released. One closed some other way, e.g. by the back key, is kept
     * until the next show replaces it.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
