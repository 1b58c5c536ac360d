/*
 * Lists plain strings in a dialog. The row equal to selectedItem gets a visible check icon and
 * blue text, and all other rows get grey text and no icon.
 */
package com.torrelix.useenergy.module.querymodule.view.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrelix.useenergy.R;

import java.util.List;

/**
 * 通知适配器
 */

public class EasyDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String selectedItem;

    public EasyDialogAdapter(@Nullable List<String> data) {
        super(R.layout.item_notice_dialog, data);
    }

    /**
     * Only stores the value. Rows that are already bound keep their look until the list binds them
     * again.
     */
    public void setSelectedItem(String selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        // Both branches set the colour and the icon, because recycled rows carry the previous
        // item's state. Every row whose text equals the selection is marked.
        if (item.equals(selectedItem)) {
            helper.setVisible(R.id.iv_name_item_notice_dialog, true);
            helper.setTextColor(R.id.tv_name_item_notice_dialog, Color.parseColor("#1B82D2"));
        } else {
            helper.setTextColor(R.id.tv_name_item_notice_dialog, Color.parseColor("#333333"));
            helper.setVisible(R.id.iv_name_item_notice_dialog, false);
        }
        helper.setText(R.id.tv_name_item_notice_dialog, item);
    }
}
