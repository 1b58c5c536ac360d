/*
 * Profile tab showing the stored company name and "contract" value, with rows for company info,
 * contact, cache settings and logout. All four rows go through onClick, where the two info rows
 * open activities. The contact row opens the dialer with the service number, but only when the
 * call permission is granted. Logout shows a full-screen confirmation dialog that is built on
 * first use; its confirm button calls logout. logout sends quitLogin through MePresenter and, 200
 * ms later, clears the stored session and restarts at LoginActivity in a new task.
 */
package com.torrelix.useenergy.module.memodule.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.AppUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.fragment.IBaseMvpFragment;
import com.torrelix.useenergy.module.loginmodule.view.activity.LoginActivity;
import com.torrelix.useenergy.module.memodule.presenter.impl.MePresenter;
import com.torrelix.useenergy.module.memodule.view.contract.MeView;
import com.torrelix.useenergy.module.memodule.view.activity.ClearCacheActivity;
import com.torrelix.useenergy.module.memodule.view.activity.CompanyInfoActivity;

public class MeFragment extends IBaseMvpFragment implements MeView {

    @BindView(R.id.iv_user_head)
    ImageView iv_user_head;
    @BindView(R.id.tv_user_company)
    TextView tv_user_company;
    @BindView(R.id.rl_company_info)
    RelativeLayout rl_company_info;
    @BindView(R.id.rl_contact_us)
    RelativeLayout rl_contact_us;
    @BindView(R.id.rl_setting)
    RelativeLayout rl_setting;
    @BindView(R.id.btn_quit_login)
    Button btn_quit_login;
    @BindView(R.id.phone_num)
    TextView phone_num;

    /**
     * Built on first use in showQuitDialog and then reused, so its listeners are attached only
     * once.
     */
    private Dialog quitDialog;
    /**
     * The number handed to the dialer by the contact row.
     */
    private String servicePhone = "010-55550100";

    /**
     * Returns the MePresenter made by newPresenter. logout casts presenter to MePresenter, so
     * this must keep returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Makes the status bar transparent during setup; onHiddenChanged repeats this on every
        // hide or show.
        StatusBarUtils.setColor(getHostActivity(), getResources().getColor(R.color.transparent));
        // Both values come from stored preferences. returnToLogin removes "cusName" on logout but
        // leaves "contract" in place.
        tv_user_company.setText(SpUtils.getString("cusName"));
        phone_num.setText(SpUtils.getString("contract"));
    }

    protected MePresenter newPresenter() {
        return new MePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.module_fragment_me;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @OnClick({R.id.rl_company_info, R.id.rl_contact_us, R.id.rl_setting, R.id.btn_quit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_company_info:
                startHostActivity(CompanyInfoActivity.class);
                break;
            case R.id.rl_contact_us:
                // Hands the number to the dialer only when HiPermission reports CALL_PHONE as
                // granted; otherwise a toast asks for the permission and nothing else happens.
                if (me.weyye.hipermission.HiPermission.checkPermission(getHostContext(), "android.permission.CALL_PHONE")) {
                    callPhone(servicePhone);
                } else {
                    ToastUtils.show("请先开启电话权限");
                }
                break;
            case R.id.rl_setting:
                startHostActivity(ClearCacheActivity.class);
                break;
            case R.id.btn_quit_login:
                showQuitDialog();
                break;
        }
    }

    public void callPhone(String phone) {
        // ACTION_DIAL opens the dialer with the "tel:" URI filled in, and the user still places
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void showQuitDialog() {
        if (quitDialog == null) {
            // Inflated with no parent; the dialog takes its size from addContentView and setLayout
            // below.
            View v = getLayoutInflater().inflate(R.layout.dialog_finish, null);
            View finish_true = v.findViewById(R.id.finish_true);
            View finish_false = v.findViewById(R.id.finish_false);

            finish_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });

            finish_false.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitDialog.dismiss();
                }
            });
            // A tap on the root layout that no child handles also dismisses the dialog, and so
            // does the back key, because the dialog is cancelable.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitDialog.dismiss();
                }
            });
            quitDialog = new Dialog(getContext(), R.style.SrcbDialog);
            quitDialog.setCancelable(true);
            ViewGroup.LayoutParams paramsAdd = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            quitDialog.addContentView(v, paramsAdd);
            // A transparent window background means only the inflated layout is visible across
            // the full-screen window.
            quitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            quitDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Shown on every call; after a dismissal the same dialog and listeners are reused.
        quitDialog.show();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show and resets the status bar to transparent.
        StatusBarUtils.setColor(getHostActivity(), getResources().getColor(R.color.transparent));
    }

    @Override
    public <E> void showData(E data) {

    }

    // Clears the stored session and returns to the login screen as a new task
    private void returnToLogin(Activity host) {
        // The keys are removed before the login screen starts, so that screen finds no stored
        // token.
        SpUtils.remove("cusid");
        SpUtils.remove("token");
        SpUtils.remove("go_type");
        SpUtils.remove("cusName");
        Intent intent = new Intent(host, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from the login screen
        // cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This runs from a delayed callback, so it uses the activity taken when logout was
        // confirmed: the fragment may have been detached by then.
        host.startActivity(intent);
        host.finish();
    }

    /**
     * The token is read for quitLogin before returnToLogin removes it, so that order must stay.
     * The local session is cleared 200 ms later whether or not quitLogin has answered.
     */
    private void logout() {
        ((MePresenter) presenter).quitLogin(SpUtils.getString("token"), AppUtils.getDeviceId(), MeFragment.this);
        // logout is reached from the dialog's own confirm button, so the dialog normally exists
        // when this check runs.
        if (quitDialog != null) {
            quitDialog.dismiss();
        }
        // Captured now because getActivity returns null once the fragment is detached.
        final Activity host = getActivity();
        // The no-argument Handler posts to the current thread's looper; that is the main thread
        // here, because logout runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                returnToLogin(host);
            }
        }, 200);
    }

    /**
     * Returns true only for the back key and takes no other action.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
