/*
 * The constructor wraps the adapter in a vertical RecyclerView that becomes the popup content;
 * each setter writes one PopupDialog field and returns this for chaining. Values are read at show
 * time, and those used to build the PopupWindow only at the first show.
 */
package com.torrelix.useenergy.common.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * description：下拉列表框：内容为 adapter 的列表，链式设置后即是要 show 的 PopupDialog
 */
public class PopupDialogBuilder extends PopupDialog {

    public PopupDialogBuilder(Context context, BaseQuickAdapter adapter) {
        super(context, createList(context, adapter));
    }

    /**
     * Static because it runs inside the super call, before the instance can be used.
     */
    private static View createList(Context context, BaseQuickAdapter adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        list.setAdapter(adapter);
        return list;
    }

    public PopupDialogBuilder setDropdownListener(DropdownListener listener) {
        this.dropdownListener = listener;
        return this;
    }

    /** 列表底色 */
    public PopupDialogBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    /**
     * Required before show; PopupDialog reads the anchor's width, height and root view.
     */
    public PopupDialogBuilder setAnchorView(View anchor) {
        this.anchorView = anchor;
        return this;
    }

    /** POSITION_ABOVE 或 POSITION_BELOW */
    public PopupDialogBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    /** 点击框外是否关闭 */
    public PopupDialogBuilder setOutsideTouchable(boolean touchable) {
        this.outsideTouchable = touchable;
        return this;
    }

    /**
     * Passed to the PopupWindow constructor; a focusable popup takes key input, including back.
     */
    public PopupDialogBuilder setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    /** 相对锚点的偏移，像素 */
    public PopupDialogBuilder setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    /** 弹出时盖在其余区域上的颜色 */
    public PopupDialogBuilder setOverlayColor(int color) {
        this.overlayColor = color;
        return this;
    }
}
