/*
 * Receives the home presenter's results on the main thread; each show method takes the common base
 * type, not the specific answer bean it carries.
 */
package com.torrelix.useenergy.module.homepagemodule.view.interfaces;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;
import com.torrelix.useenergy.common.bean.BaseResponseInfo;

/**
 * 首页：三个接口的结果（HomeEventInfo、HomeRealTimeInfo、HomeHistoryInfo）与提示信息
 */
public interface HomePageView extends BaseMvpView {

    void showMessage(String msg);

    void showEventInfo(BaseResponseInfo eventInfo);

    void showRealTimeInfo(BaseResponseInfo realTimeInfo);

    void showHistoryInfo(BaseResponseInfo historyInfo);
}
