/*
 * Shows the registered company's details. The presenter made by newPresenter is asked for them
 * through getCompanyInfo, with this activity passed as the CompanyInfoView. The view methods here
 * are what it can call back: loading show and hide, a toast, and showCompanyInfo, which copies
 * each detail into its own TextView. The loading dialog is kept in a field so hideLoading and
 * onDestroy can dismiss it.
 */
package com.torrelix.useenergy.module.memodule.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.torrelix.useenergy.R;
import com.torrelix.common.loading.LoadingDialog;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseMvpActivity;
import com.torrelix.useenergy.common.bean.CompanyInfo;
import com.torrelix.useenergy.module.memodule.presenter.impl.CompanyInfoPresenter;
import com.torrelix.useenergy.module.memodule.view.contract.CompanyInfoView;

public class CompanyInfoActivity extends BaseMvpActivity implements CompanyInfoView {

    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_company_address)
    TextView tv_company_address;
    @BindView(R.id.tv_register_time)
    TextView tv_register_time;
    @BindView(R.id.tv_voltage_level)
    TextView tv_voltage_level;
    @BindView(R.id.tv_transformer_count)
    TextView tv_transformer_count;
    @BindView(R.id.tv_installed_capactiy)
    TextView tv_installed_capacity;
    @BindView(R.id.tv_operating_capacity)
    TextView tv_operating_capacity;
    @BindView(R.id.tv_measurement_device)
    TextView tv_measurement_device;

    private LoadingDialog progressDialog;

    /**
     * Delegates to newPresenter, whose return type makes the cast in initListeners succeed; a
     * subclass can override newPresenter to supply another CompanyInfoPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initListeners() {
        ((CompanyInfoPresenter) presenter).getCompanyInfo(this);
    }

    protected CompanyInfoPresenter newPresenter() {
        return new CompanyInfoPresenter();
    }

    @Override
    protected void initAfterCreate() {
        super.initAfterCreate();
        setTitle(getResources().getString(R.string.company_info));
        setVisible(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_info;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public <E> void showCompanyInfo(E data) {
        // The cast throws ClassCastException if anything other than a CompanyInfo arrives, and
        // each chain below expects getData and getCusInfo to be non-null.
        CompanyInfo companyInfo = (CompanyInfo) data;
        tv_company_name.setText(companyInfo.getData().getCusInfo().getCompanyName());
        tv_company_address.setText(companyInfo.getData().getCusInfo().getCompanyAddress());
        tv_register_time.setText(companyInfo.getData().getCusInfo().getRegistrationTime());
        tv_voltage_level.setText(companyInfo.getData().getCusInfo().getVoltageLevel());
        tv_transformer_count.setText(companyInfo.getData().getCusInfo().getTransformer());
        tv_installed_capacity.setText(companyInfo.getData().getCusInfo().getInstalledCapacity());
        tv_operating_capacity.setText(companyInfo.getData().getCusInfo().getOperatingCapacity());
        // The measurement-device row is filled from getControlDevice.
        tv_measurement_device.setText(companyInfo.getData().getCusInfo().getControlDevice());
    }

    @Override
    public void showLoading() {
        // Each call makes a new dialog and replaces the field, so hideLoading and onDestroy reach
        // only the most recent one.
        progressDialog = new LoadingDialog(getCurrentActivity(), R.style.loginProgressDialog);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Expects showLoading to have run first, because progressDialog stays null until then.
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any loading started; dismissing here keeps
        // the dialog from outliving the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
