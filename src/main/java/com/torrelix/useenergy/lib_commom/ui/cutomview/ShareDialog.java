/*
 * A bottom dialog whose layout shows the given bitmap as a preview and forwards three button taps
 * to the listener: WeChat to onTrue, copy to onCopy, cancel to onCancel.
 */
package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torrelix.common.bottomdialog.BaseBottomDialog;
import com.torrelix.useenergy.lib_common.R;

/**
 * 分享弹窗：预览截图，分享到微信、复制或取消
 */
public final class ShareDialog extends BaseBottomDialog {
    private final Bitmap bitmap;
    private OnShareDialogListener listener;

    public ShareDialog(Context context, Bitmap bitmap) {
        super(context, true, true);
        this.bitmap = bitmap;
    }

    public void setOnDialogListener(OnShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View setLayoutView() {
        // Inflated without a parent, so root layout parameters in dialog_share are not applied
        // here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        ((ImageView) view.findViewById(R.id.iv_share_preview)).setImageBitmap(bitmap);
        // The listener is read at click time, so it may be set after the layout is built; with
        // none set, taps do nothing here.
        view.findViewById(R.id.tv_share_wx).setOnClickListener(v -> {
            if (listener != null) listener.onTrue();
        });
        view.findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            if (listener != null) listener.onCopy();
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        return view;
    }

    public interface OnShareDialogListener {
        void onTrue();

        void onCopy();

        void onCancel();
    }
}
