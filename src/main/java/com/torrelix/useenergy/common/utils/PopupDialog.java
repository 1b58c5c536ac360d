/*
 * Settings live in protected fields that a subclass such as PopupDialogBuilder fills in before
 * show. show creates the PopupWindow once, adds a full-size overlay view to the anchor's root,
 * then places the window; any dismissal runs the window's listener, which removes the overlay
 * before notifying DropdownListener.
 */
package com.torrelix.useenergy.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * description：贴着锚点弹出的下拉框（内容由 PopupDialogBuilder 给出）。弹出时其余区域盖一层遮罩色，
 * 关闭（选中、点外部或 dismiss）时通知 DropdownListener。
 */
public class PopupDialog {

    /** 在锚点上方 */
    public static final int POSITION_ABOVE = 0;
    /** 在锚点下方 */
    public static final int POSITION_BELOW = 1;

    /**
     * 下拉框关闭的回调
     */
    public interface DropdownListener {
        void onDropdownDismissed();
    }

    protected final Context context;
    protected final View contentView;
    protected DropdownListener dropdownListener;
    protected int backgroundColor = Color.WHITE;
    /**
     * Must be set before show, which reads its size and root view.
     */
    protected View anchorView;
    protected int position = POSITION_BELOW;
    protected boolean outsideTouchable = true;
    protected boolean focusable = true;
    protected int offsetX;
    protected int offsetY;
    protected int overlayColor = Color.TRANSPARENT;

    private PopupWindow popupWindow;
    private View overlay;

    protected PopupDialog(Context context, View contentView) {
        this.context = context;
        this.contentView = contentView;
    }

    /**
     * 以锚点的宽度显示在锚点下方（或上方），偏移 offsetX/offsetY 像素
     */
    public void show() {
        // Built on the first show only, so later changes to background, focusability, outside
        // touch or anchor width have no effect.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, anchorView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
            popupWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            popupWindow.setOutsideTouchable(outsideTouchable);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    removeOverlay();
                    if (dropdownListener != null) {
                        dropdownListener.onDropdownDismissed();
                    }
                }
            });
        }
        // Returning here keeps a second show from stacking another overlay.
        if (popupWindow.isShowing()) {
            return;
        }
        addOverlay();
        int y = offsetY;
        if (position == POSITION_ABOVE) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(anchorView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // showAsDropDown puts the popup's top at the anchor's bottom plus y; subtracting both
            // heights lifts its bottom to the anchor's top. Example: anchor 100, content 300,
            // offsetY 0 gives y = -400.
            y -= anchorView.getHeight() + contentView.getMeasuredHeight();
        }
        popupWindow.showAsDropDown(anchorView, offsetX, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void addOverlay() {
        // The overlay goes into the anchor's own window root, so it covers that window while the
        // popup window sits above it.
        ViewGroup root = (ViewGroup) anchorView.getRootView();
        overlay = new View(context);
        overlay.setBackgroundColor(overlayColor);
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeOverlay() {
        // Checking the parent makes a second removal, or one for an overlay never added, do
        // nothing.
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
