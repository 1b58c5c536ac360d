/*
 * View contract for the month screen: MarketingCallback hands the parsed month response to
 * showMonthAnalysis on the main thread.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.contract;

import com.torrelix.common.mvp.MvpView;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingBean;

public interface MarketingView extends MvpView {

    void showMonthAnalysis(MarketingBean marketing);
}
