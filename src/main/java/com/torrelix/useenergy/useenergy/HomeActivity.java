/*
 * The main screen hosts three fragments in a pager that cannot be swiped and is driven by a bottom
 * navigation bar. Tapping the bar moves the pager through selectTab, and page changes move the
 * bar's check mark back through HomePageChangeListener, which reads the package-visible
 * bnvNavigation and selectedMenuItem fields. initPresenter registers a receiver for the login
 * broadcast. When that broadcast carries a token_invalid extra, the activity sends a logout
 * request, clears the stored session preferences and routes to the login screen. onDestroy depends
 * on the receiver and factory that initPresenter creates.
 */
package com.torrelix.useenergy.useenergy;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import butterknife.BindView;

import com.torrelix.common.slideviewpager.SlideViewPager;
import com.torrelix.common.utils.LoadingUtils;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.common.net.UserManager;
import com.torrelix.update.UpdateChecker;
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity;
import com.torrelix.useenergy.lib_commom.util.AnalyticsUtils;
import com.torrelix.useenergy.lib_commom.util.RouterUtils;
import com.torrelix.useenergy.me.net.api.UseEnergyRepository;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

@Route(path = "/app/home")
public class HomeActivity extends BaseActivity {
    @BindView(R.id.vp_pager)
    SlideViewPager vpPager;
    @BindView(R.id.bnv_navigation)
    BottomNavigationView bnvNavigation;

    private HomeFragmentFactory fragmentFactory;

    @Override
    protected final boolean hasTitleBar() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public final void initPresenter() {
        fragmentFactory = new HomeFragmentFactory();
        UpdateChecker.checkUpdate(this);
        //注册广播
        receiver = new LoginStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter takes only the action UserManager reports as its login action, and onReceive
        // compares against the same action again.
        filter.addAction(UserManager.getInstance().getLoginAction());
        registerReceiver(receiver, filter);
        // Turns off the bar's shifting mode so every item keeps its label and the items keep equal
        // widths.
        ShiftModeDisabler.disableShiftMode(bnvNavigation);
        vpPager.setAdapter(new HomeViewPagerAdapter(HomeActivity.this.getSupportFragmentManager(), HomeActivity.this));
        // With sliding turned off, pages change only through the bottom bar.
        vpPager.setSlideEnable(false);

        // A limit of 3 is more than the two other pages need, so all three fragments stay alive
        // instead of off-screen ones being destroyed.
        vpPager.setOffscreenPageLimit(3);
    }

    private LoginStatusReceiver receiver;
    private final class LoginStatusReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Dismisses any loading dialog for every broadcast received, before the action is even
            // checked.
            LoadingUtils.dismiss();
            if (UserManager.getInstance().getLoginAction().equals(intent.getAction())) {
                String tokenInValid = intent.getStringExtra("token_invalid");
                // Only a non-empty token_invalid extra leads to logout; other login broadcasts
                // just dismiss the loading dialog.
                if (!TextUtils.isEmpty(tokenInValid)) {
                    // The logout request reads cusid and token, so it is built before they are removed.
                    UseEnergyRepository.getInstance()
                            .logout()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> { }, error -> { });
                    // Both the logout result and any error are ignored, so these keys are cleared
                    // whether or not the server call succeeds.
                    SpUtils.remove("cusid");
                    SpUtils.remove("token");
                    SpUtils.remove("go_type");
                    SpUtils.remove("cusname");
                    SpUtils.remove("energyFlag");
                    SpUtils.remove("supplyFlag");
                    SpUtils.remove("electric_power");
                    SpUtils.remove("steam");
                    SpUtils.remove("login_id");
                    // Sends the user to the login route once the session keys have been removed.
                    RouterUtils.navigate("/login/login", HomeActivity.this.getCurrentActivity(), true);
                }
            }
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final void initData() {
         // selectTab returns true for every item, so the bar shows whichever item was tapped as
         // selected.
         bnvNavigation.setOnNavigationItemSelectedListener(item -> {
             return HomeActivity.this.selectTab(item);
         });
        // Keeps the bar's checked item in step when the page changes, including changes that
        // selectTab makes.
        vpPager.addOnPageChangeListener(pageChangeListener);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new HomePageChangeListener(this);
    /**
     * The item last checked by HomePageChangeListener; it is null until the first page change.
     */
    MenuItem selectedMenuItem;
    /**
     * Maps menu ids to pager indices (analysis 0, running 1, me 2), matching the positions in
     * HomeFragmentFactory, and logs a click event with the stored login_id. An unknown id changes
     * nothing but is still accepted.
     */
    private boolean selectTab(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.item_analysis) {
            vpPager.setCurrentItem(0);
                AnalyticsUtils.helper.onEvent(HomeActivity.this, "btn_analyze_click", "deviceID",SpUtils.getString("login_id"));

        } else if (itemId == R.id.item_me) {
            vpPager.setCurrentItem(2);
            AnalyticsUtils.helper.onEvent(HomeActivity.this, "btn_me_click", "deviceID",SpUtils.getString("login_id"));

        } else if (itemId == R.id.item_running) {
            vpPager.setCurrentItem(1);
            AnalyticsUtils.helper.onEvent(HomeActivity.this, "btn_run_click", "deviceID",SpUtils.getString("login_id"));

        }



        return true;
    }


    /**
     * 退出应用数据
     */
    private long lastBackPressTime;
    private long currentTime;

    /**
     * 退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms exit the app. Because lastBackPressTime starts at 0, the
        // first press only shows a toast. For example, a first press at t=10000 records that time;
        // a second at t=11500 gives 1500 < 2000 and ends the process, while one at t=12500 gives
        // 2500 and starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < 2000) {
                finish();
                // After finish, the process is killed outright, so nothing else in it keeps
                // running.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                ToastUtils.show("再按一次退出程序");
                lastBackPressTime = currentTime;
            }
            // The back key is consumed in both branches, so the default back handling never runs
            // for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private static final class ShiftModeDisabler {

        @SuppressLint("RestrictedApi")
        public static void disableShiftMode(BottomNavigationView bnv) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) bnv.getChildAt(0);
            try {
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Re-applies each item's current checked state so every item view refreshes under
                // the new mode.
                for (int i = 0, count = menuView.getChildCount(); i < count; i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initPresenter.
        unregisterReceiver(receiver);
        fragmentFactory.clear();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session statistics need onResume and onPause reported as a pair for each activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
