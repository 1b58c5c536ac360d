/*
 * Company info screen as CompanyInfoPresenter drives it: loading state, a toast message and the
 * company answer.
 */
package com.torrelix.useenergy.module.memodule.view.contract;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;

/**
 * Description: 公司信息
 */
public interface CompanyInfoView extends BaseMvpView {
    void showToast(String msg);

    /**
     * @param data the answer (common.bean.CompanyInfo)
     */
    <E> void showCompanyInfo(E data);

    void showLoading();

    void hideLoading();
}
