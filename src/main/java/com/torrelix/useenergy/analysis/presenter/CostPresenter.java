/*
 * Loads the cost trend for a customer id and date range. The repository call runs on the io
 * scheduler, delivers on the main thread and is bound to the activity's lifecycle. CostObserver
 * turns the result into an empty or cost display on this presenter's view.
 */
package com.torrelix.useenergy.analysis.presenter;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.useenergy.analysis.net.api.CostRepository;
import com.torrelix.useenergy.analysis.ui.contract.CostView;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class CostPresenter extends MvpPresenter<CostView> {

  public final void loadCost(BaseActivity activity, String custId, String start,
      String end, String dateType) {
    CostRepository.getInstance().getCostTrend(custId, start, end, dateType)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindToLifecycle())
        .subscribe(new CostObserver(this));
  }
}
