/*
 * Title row of the report section; nothing is bound, so each row shows its layout as inflated, and
 * the row count comes from setItemCount.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;

/**
 * 用电报告区块的标题
 */
public class ReportAdapter extends HomeBaseAdapter {

    public ReportAdapter(Context context, LinearLayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_home_report;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }
}
