/*
 * Base class for dialogs docked at the bottom of the screen in the BottomDialog theme. Subclasses
 * supply the content through setLayoutView. onCreate installs that view, applies the two cancel
 * flags passed to the constructor, and sizes the window full width with its height fitted to the
 * content.
 */
package com.torrelix.common.bottomdialog;

import com.torrelix.common.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Objects;

public abstract class BaseBottomDialog extends Dialog {
    private Context mContext;
    /**
     * 是否可取消
     */
    private boolean isCancelable;
    /**
     * 点击空白处是否可取消
     */
    private boolean isBackCancelable;

    /**
     * 构造方法
     *
     * @param mContext         上下文对象
     * @param isCancelable     是否可取消
     * @param isBackCancelable 点击空白处是否可取消
     */
    public BaseBottomDialog(Context mContext, boolean isCancelable, boolean isBackCancelable) {
        super(mContext, R.style.BottomDialog);
        this.mContext = mContext;
        this.isCancelable = isCancelable;
        this.isBackCancelable = isBackCancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutView is called here, during the dialog's creation, so the subclass must be able
        // to build its view by then.
        setContentView(setLayoutView());
        // 是否可取消
        setCancelable(isCancelable);
        // 点击空白处是否可取消
        setCanceledOnTouchOutside(isBackCancelable);
        // requireNonNull turns a missing window into an immediate NullPointerException, before any
        // attribute is touched.
        Window win = Objects.requireNonNull(getWindow());
        win.setGravity(Gravity.BOTTOM);
        // The width and height take effect only when written back through setAttributes.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public abstract View setLayoutView();
}
