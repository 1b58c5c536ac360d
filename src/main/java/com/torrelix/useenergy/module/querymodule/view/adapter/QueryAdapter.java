/*
 * Binds each Notice to a list row: the meter point name, alert name, message and formatted time.
 * It also sets a level icon, and an analysis view whose visibility depends on the alert type.
 */
package com.torrelix.useenergy.module.querymodule.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrelix.useenergy.R;
import com.torrelix.common.utils.DateUtils;
import com.torrelix.useenergy.common.bean.Notice;

/**
 * 通知适配器
 */

public class QueryAdapter extends BaseQuickAdapter<Notice, BaseViewHolder> {

    public QueryAdapter() {
        super(R.layout.item_notice_query);
    }

    @Override
    protected void convert(BaseViewHolder helper, Notice item) {
        bindNotice(helper, item);
    }

    protected void bindNotice(BaseViewHolder helper, Notice item) {
        // Registering the analysis view for child clicks lets the list's item-child click handler
        // receive taps on it.
        helper.setText(R.id.tv_notice_name_item_query, item.getMpName())
                .setText(R.id.tv_notice_type_item_query, item.getAlertName())
                .setText(R.id.tv_notice_content_item_query, item.getAlertMsg())
                .setText(R.id.tv_notice_date_item_query, DateUtils.formatDate(item.getTime()))
                .addOnClickListener(R.id.tv_notice_analy_item_query);

        // The constant comes first, so a null type takes the else branch. Type "04" passes false
        // as the visibility flag, and every other type passes true.
        if ("04".equals(item.getAlertType())) {//告警类型
            helper.setGone(R.id.tv_notice_analy_item_query, false);
        } else {
            helper.setGone(R.id.tv_notice_analy_item_query, true);
        }
        //告警等级
        if ("01".equals(item.getAlertLevel())) {
            // Level "01" gets the red icon. Any other level, null included, gets the yellow one.
            helper.setImageResource(R.id.iv_notice_level_item_query, R.mipmap.icon_notice_red);
        } else {
            helper.setImageResource(R.id.iv_notice_level_item_query, R.mipmap.icon_notice_yellow);
        }
    }
}
