/*
 * Subscriber for the today request. It casts each successful ApiResult to MarketingTodayBean and
 * hands it to the view attached to MarketingTodayPresenter; all other handling comes from
 * ApiSubscriber.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.presenter;

import android.content.Context;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingTodayBean;

final class MarketingTodayCallback extends ApiSubscriber {
    final MarketingTodayPresenter presenter;

    MarketingTodayCallback(MarketingTodayPresenter presenter, Context context) {
        super(context, true);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // The cast holds because MarketingTodayPresenter attaches this subscriber only to the
        // today Observable, which emits MarketingTodayBean.
        MarketingTodayBean bean = (MarketingTodayBean) result;
        presenter.view.showTodayAnalysis(bean);
    }
}
