/*
 * Receives the energy analysis response for AnalysisPresenter and turns it into view states.
 * Present data clears both the empty and error flags and is shown. Null data sets the empty flag.
 * A failure sets the empty flag after the base handling, and a thrown error sets the error flag.
 */
package com.torrelix.useenergy.analysis.presenter;

import android.content.Context;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;
import com.torrelix.useenergy.analysis.net.entity.AnalysisEntity;

/**
 * 能耗看板请求结果的订阅者
 */

final class AnalysisObserver extends ApiSubscriber {

  final AnalysisPresenter presenter;

  AnalysisObserver(AnalysisPresenter presenter, Context context, String message) {
    super(context, message);
    this.presenter = presenter;
  }

  @Override
  public final void onSuccess(ApiResult apiResult) {
    AnalysisEntity entity = (AnalysisEntity) apiResult;
    // An answer clears any earlier error; null data sets the empty state.
    if (entity.data != null) {
      presenter.view.setEmptyState(false);
      presenter.view.setErrorState(false);
      presenter.view.showData(entity.data);
    } else {
      presenter.view.setEmptyState(true);
      presenter.view.setErrorState(false);
    }
  }

  @Override
  public final void onFailure(ApiResult data) {
    // Failure and error each set one flag and leave the other flag as it was.
    super.onFailure((AnalysisEntity) data);
    presenter.view.setEmptyState(true);
  }

  @Override
  public final void onError(Throwable e) {
    super.onError(e);
    presenter.view.setErrorState(true);
  }
}
