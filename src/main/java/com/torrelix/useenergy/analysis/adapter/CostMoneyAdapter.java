/*
 * Shows each cost list entry in an item_energy_cost row: BaseQuickAdapter inflates the layout
 * passed to super and calls convert once per item with its holder.
 */
package com.torrelix.useenergy.analysis.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrelix.useenergy.analysis.R;
import com.torrelix.useenergy.analysis.net.entity.CostEntity;

public class CostMoneyAdapter extends BaseQuickAdapter<CostEntity.CostListEntity, BaseViewHolder> {

  private Context context;

  public CostMoneyAdapter(Context context) {
    super(R.layout.item_energy_cost);
    this.context = context;
  }

  @Override
  protected void convert(BaseViewHolder viewHolder, CostEntity.CostListEntity item) {
    viewHolder.setText(R.id.tv_cost_date, item.getDate());
    // A cost exactly equal to zero shows a fixed placeholder text instead of a number. Any other
    // value is turned into text by concatenation with an empty string.
    viewHolder.setText(R.id.tv_cost_money, item.getCost() == 0 ? "暂无数据" : (item.getCost() + ""));

  }
}
