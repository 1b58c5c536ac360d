/*
 * Fills the chart marker's time and money labels for the point under the cursor by truncating x to
 * an index into the cost curve, so x = 2.8 reads entry 2. costs and curve hold one entry per curve
 * point, so the size check on costs also bounds curve.
 */
package com.torrelix.useenergy.analysis.ui.activity;

import com.torrelix.useenergy.analysis.net.entity.CostEntity;
import com.torrelix.useenergy.analysis.ui.cutomview.EnergyCostMarkerView;

import java.util.List;

final class CostMarkerCallback implements EnergyCostMarkerView.CallBack {

  final EnergyCostActivity activity;
  final List<Float> costs;
  final EnergyCostMarkerView marker;
  final List<CostEntity.CostCurveEntity> curve;

  CostMarkerCallback(EnergyCostActivity activity, List<Float> costs,
      EnergyCostMarkerView marker, List<CostEntity.CostCurveEntity> curve) {
    this.activity = activity;
    this.costs = costs;
    this.marker = marker;
    this.curve = curve;
  }

  @Override
  public final void onCallBack(float x, String value) {
    if ((int) x < 0) {
      return;
    }
    int position = (int) x;
    if (position < costs.size()) {
      marker.getTvTime().setText(curve.get(position).getDate());
      // A zero cost shows the placeholder text instead of 0.0 followed by the 万元 unit.
      if (curve.get(position).getCost() == 0f) {
        marker.getTvMoney().setText("暂无数据");
      } else {
        marker.getTvMoney()
            .setText(curve.get(position).getCost() + "万元");
      }
    }
  }
}
