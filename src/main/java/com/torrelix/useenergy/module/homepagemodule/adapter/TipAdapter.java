/*
 * Explanatory text row below the report section; it builds its own LinearLayoutHelper, so callers
 * pass only a context, and it binds nothing.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;

/**
 * 用电报告下的说明文字
 */
public class TipAdapter extends HomeBaseAdapter {

    public TipAdapter(Context context) {
        super(context, new LinearLayoutHelper());
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_tip;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }
}
