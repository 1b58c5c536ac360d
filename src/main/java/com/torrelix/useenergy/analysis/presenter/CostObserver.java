/*
 * Routes the cost trend response to CostPresenter's view. A missing or empty cost curve, or a
 * failure, shows the empty state. A curve with points passes the whole CostEntity to showCost. A
 * thrown error only raises a network-error toast after the base handling.
 */
package com.torrelix.useenergy.analysis.presenter;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.analysis.net.entity.CostEntity;

final class CostObserver extends ApiSubscriber {

  final CostPresenter presenter;

  CostObserver(CostPresenter presenter) {
    this.presenter = presenter;
  }

  @Override public final void onSuccess(ApiResult data) {
    CostEntity cost = (CostEntity) data;
    if (cost.getData() == null || cost.getData().getCostCurve() == null || cost.getData().getCostCurve().size() <= 0) {
      presenter.view.showEmpty();
    } else {
      presenter.view.showCost(cost);
    }
  }

  @Override public final void onFailure(ApiResult apiResult) {
    super.onFailure((CostEntity) apiResult);
    presenter.view.showEmpty();
  }

  @Override public final void onError(Throwable e) {
    super.onError(e);
    ToastUtils.show("网络错误");
  }
}
