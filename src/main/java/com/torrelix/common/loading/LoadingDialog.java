/*
 * Loading dialog whose content is a view the Builder inflates from dialog_loading, with an
 * optional message and theme. build uses the themed constructor when a style was set, and
 * otherwise the context's default dialog theme. onCreate installs that view and the outside-touch
 * flag. Each window focus change takes the loading image's background as a frame animation and
 * starts it, and onStop stops it.
 */
package com.torrelix.common.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelix.common.R;

/**
 * 加载对话框
 */
public final class LoadingDialog extends Dialog {
    /**
     * 动画
     */
    private AnimationDrawable animation;

    /**
     * 内容布局
     */
    private View contentView;
    /**
     * 是否点击外部取消对话框
     */
    private boolean cancelOnTouchOutside;

    /**
     * No Builder method changes cancelOnTouchOutside, so dialogs from the Builder are not
     * cancelled by an outside touch.
     */
    public LoadingDialog(Builder builder) {
        super(builder.context);
        this.contentView = builder.view;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
    }

    /**
     * The default loading content (dialog_loading) in the given theme, not cancelled by an
     * outside touch.
     */
    public LoadingDialog(Context context, int style) {
        this(new Builder(context), style);
    }

    private LoadingDialog(Builder builder, int style) {
        super(builder.context, style);
        this.contentView = builder.view;
        this.cancelOnTouchOutside = builder.cancelOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // With no content view there is no image to animate, and animation stays null for onStop.
        if (contentView == null) {
            return;
        }

        ImageView loadingImg = (ImageView) contentView.findViewById(R.id.iv_loading_img);
        // The image's background must be an AnimationDrawable; any other drawable makes this cast
        // throw.
        animation = (AnimationDrawable) loadingImg.getBackground();
        animation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // animation is still null if the window never changed focus before the stop.
        if (animation != null) {
            animation.stop();
        }
    }

    public static final class Builder {
        Context context;
        /**
         * 内容布局
         */
        private View view;
        /**
         * true:点击外部时取消; false:点击外部时不会取消
         */
        private boolean cancelOnTouchOutside;
        /**
         * -1 means no style was chosen; build then calls the one-argument constructor.
         */
        private int style = -1;

        public Builder(Context context) {
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The content is inflated right away, so setMessage can edit it before build is
            // called.
            this.view = inflater.inflate(R.layout.dialog_loading, null);
        }

        /**
         * 设置主题
         */
        public final Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * 设置提示信息
         */
        public final Builder setMessage(String msg) {
            // If the layout has no tv_loading_msg, the message is silently dropped.
            TextView msgText = (TextView) view.findViewById(R.id.tv_loading_msg);
            if (msgText != null) {
                msgText.setText(msg);
            }
            return this;
        }

        public final LoadingDialog build() {
            if (style != -1) {
                return new LoadingDialog(this, style);
            } else {
                return new LoadingDialog(this);
            }
        }
    }
}
