/*
 * Entry screen that asks for runtime permissions and then routes to login or home. onCreate stores
 * itself in activity, colors the status bar and calls requestPermissions; on Android 6.0 and later
 * a HiPermission dialog runs first and its onClose or onFinish callback calls scheduleNavigation,
 * while older versions call it directly. scheduleNavigation reads the saved go_type and posts a
 * delayed message to the handler, whose callback starts LoginActivity or HomeActivity and finishes
 * the splash; onDestroy drops any message still pending.
 */
package com.torrelix.useenergy.module.rootview;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.utils.LogUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.module.loginmodule.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * Description: 程序进入页
 */
public class SplashActivity extends AppCompatActivity {

    private final int MSG_NAVIGATE_LOGIN = 2;
    private final int MSG_NAVIGATE_HOME = 3;

    /**
     * Set in onCreate before anything uses it; the navigation intents and HiPermission.create
     * depend on it not being null.
     */
    public SplashActivity activity;

    /**
     * Created on the thread that constructs the activity, so the delayed navigation runs on that
     * thread's looper.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what)
            {
                case MSG_NAVIGATE_LOGIN:
                    navigateToLogin();
                    break;
                case MSG_NAVIGATE_HOME:
                    navigateToHome();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    protected void navigateToLogin()
    {
        startActivity(new Intent(activity, LoginActivity.class));
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    protected void navigateToHome()
    {
        startActivity(new Intent(activity, HomeActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        setTransparentStatusBar();

        //自动登录判断和页面跳转
        requestPermissions();
    }

    private void requestPermissions() {
        //权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23; below it the else branch
            // navigates at once with no dialog.
            List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
            permissonItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "手机状态", R.drawable.permission_ic_phone));
            permissonItems.add(new PermissionItem(Manifest.permission.READ_EXTERNAL_STORAGE, "读SD状态", R.drawable.permission_ic_phone));
            permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "写SD状态", R.drawable.permission_ic_phone));
            HiPermission.create(activity).title("亲爱的用户").permissions(permissonItems)
                    .msg("为了更好的使用，开启这些权限吧").style(R.style.PermissionBlueStyle)
                    .checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onClose() {
                            LogUtils.log("onClose");
                            scheduleNavigation();
                        }

                        @Override
                        public void onFinish() {
                            LogUtils.log("完成");
                            // Navigation is scheduled from this callback, or from onClose when the
                            // user closes the request unanswered. The other two only log or toast.
                            scheduleNavigation();
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            ToastUtils.showToast("您已拒绝开启这些权限，这会影响你的后续使用！");
                            LogUtils.log("拒绝");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            LogUtils.log("onGuarantee");
                        }
                    });

        } else {
            scheduleNavigation();
        }
    }

    /**
     * 设置透明状态栏
     */
    private void setTransparentStatusBar() {
        StatusBarUtils.setColor(this,this.getResources().getColor(R.color.transparent));
    }

    /**
     * 确认跳转页面
     */
    private void scheduleNavigation() {
        // Only a stored go_type of exactly -1 leads to login; any other value, such as 0 or 1,
        // goes to home, in both cases 500 ms later.
        if (SpUtils.getInt("go_type") == -1) {
            handler.sendEmptyMessageDelayed(MSG_NAVIGATE_LOGIN, 500);
        } else {
            handler.sendEmptyMessageDelayed(MSG_NAVIGATE_HOME, 500);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
        {
            // If the activity is destroyed within the 500 ms delay, the pending message is dropped
            // and no screen is started from it.
            handler.removeMessages(MSG_NAVIGATE_LOGIN);
            handler.removeMessages(MSG_NAVIGATE_HOME);
        }
    }
}
