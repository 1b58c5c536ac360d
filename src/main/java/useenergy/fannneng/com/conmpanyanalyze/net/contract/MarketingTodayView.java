/*
 * View contract for the today screen: MarketingTodayCallback calls showTodayAnalysis on the main
 * thread with the parsed response.
 */
package useenergy.fannneng.com.conmpanyanalyze.net.contract;

import com.torrelix.common.mvp.MvpView;

import useenergy.fannneng.com.conmpanyanalyze.net.bean.MarketingTodayBean;

public interface MarketingTodayView extends MvpView {
    void showTodayAnalysis(MarketingTodayBean bean);
}
