/*
 * Subscriber for the month request. It casts each successful ApiResult to MarketingBean and passes
 * it to the presenter's attached view; all other handling is inherited from ApiSubscriber.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.presenter;

import android.content.Context;

import com.torrelix.common.net.ApiResult;
import com.torrelix.common.net.ApiSubscriber;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean;

final class MarketingCallback extends ApiSubscriber {
    final MarketingPresenter presenter;

    MarketingCallback(MarketingPresenter presenter, Context context) {
        super(context, true);
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        // The cast holds because MarketingPresenter attaches this subscriber only to the month
        // Observable, which emits MarketingBean.
        MarketingBean bean = (MarketingBean) result;
        presenter.view.showMonthAnalysis(bean);
    }
}
