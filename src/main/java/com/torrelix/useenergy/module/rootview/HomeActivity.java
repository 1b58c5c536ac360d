/*
 * Hosts the app's main tab screen: it builds one tab per TabConfig entry with a custom
 * title-and-icon indicator, keeps the selected tab's title blue and the rest gray, and starts MQTT
 * on creation and restart and stops it on destroy. One Bundle, tabExtras, is handed to every tab
 * as it is added; onEventAdded fills it with event details and sets fromNoticeEvent, and the next
 * color update either keeps that "type" of "110" or resets it to "111". Back presses go through a
 * two-press exit check, and keys on the fourth tab are offered to its MeFragment first.
 */
package com.torrelix.useenergy.module.rootview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.torrelix.useenergy.R;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.bean.TodayEventInfo;
import com.torrelix.useenergy.common.customview.widget.NoRefreshFragmentTabHost;
import com.torrelix.useenergy.common.globalconfig.TabConfig;
import com.torrelix.useenergy.common.service.UsrEnergyMQTTService;
import com.torrelix.useenergy.module.homepagemodule.view.fragment.HomePageFragment;
import com.torrelix.useenergy.module.memodule.view.fragment.MeFragment;

/**
 * Description: 首页tab
 */
public class HomeActivity extends BaseActivity implements TabHost.OnTabChangeListener
        , HomePageFragment.TodayEventListener {

    private long lastBackTime;
    private long currentBackTime;
    private boolean fromNoticeEvent = false;
    private Bundle tabExtras = new Bundle();

    @BindView(android.R.id.tabhost)
    NoRefreshFragmentTabHost mTabHost;

    @Override
    protected int getLayoutId() {
        return R.layout.module_activity_home;
    }

    @Override
    protected boolean useTitleBar() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        UsrEnergyMQTTService.startMqtt(getCurrentActivity());
    }

    @Override
    protected void initAfterCreate() {
        // Setup must come before any addTab call; it ties the host to this activity's fragment
        // manager, with tab fragments placed in R.id.fl_content.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);
        for (int i = 0; i < TabConfig.TAB_FRAGMENTS.length; i++) {
            // The tab tag is the title text, which onKeyDown compares against TAB_TITLES[3];
            // TAB_TITLES and TAB_ICONS need at least as many entries as TAB_FRAGMENTS.
            TabHost.TabSpec spec = mTabHost.newTabSpec(TabConfig.TAB_TITLES[i]).setIndicator(createTabView(i));
            mTabHost.addTab(spec, TabConfig.TAB_FRAGMENTS[i], tabExtras);
        }
        getCurrentTabIndex();
        // The listener is attached only after all tabs exist, so the initial coloring comes from
        // the explicit call below, not from onTabChanged.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        // 更新TabHost文字颜色
        updateTabTextColors(mTabHost);
    }

    private int getCurrentTabIndex() {
        int lastTabIndex = mTabHost.getCurrentTab();

        return lastTabIndex;
    }

    public void setCurrentTab(@Nullable int index) {
        mTabHost.setCurrentTab(index);
    }

    /**
     * 自定义tabhost视图
     *
     * @param index 索引
     * @return 视图
     */
    private View createTabView(int index) {
        View tab = View.inflate(this, R.layout.item_tab_content, null);
        TextView tv_title = tab.findViewById(R.id.tv_txt);
        ImageView iv_img = tab.findViewById(R.id.iv_img);
        tv_title.setText(TabConfig.TAB_TITLES[index]);
        iv_img.setImageResource(TabConfig.TAB_ICONS[index]);
        return tab;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            currentBackTime = System.currentTimeMillis();
            // lastBackTime starts at 0, so the first press shows the toast; a press at 5000 ms
            // followed by one at 6500 ms gives 1500 < 2000 and exits, while a second press at 7500
            // ms gives 2500 and only shows the toast again.
            if (currentBackTime - lastBackTime < 2 * 1000) {
                finish();
                // After finish the process is killed, so on this path the tab check below is not
                // reached.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else {
                ToastUtils.showToast("再按一次退出程序");
                lastBackTime = currentBackTime;
            }
        }
        // This runs for every key, not only back. It returns false when the fourth tab's
        // MeFragment handles the key, true for back, and hands every other key to super.onKeyDown.
        // The fragment under that tag must be a MeFragment.
        String tabTag = mTabHost.getCurrentTabTag();
        if (tabTag.equals(TabConfig.TAB_TITLES[3])) {
            MeFragment meFragment = (MeFragment) getSupportFragmentManager().findFragmentByTag(tabTag);
            if (meFragment.handleBackKey(keyCode, event)) {
                return false;
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEventAdded(TodayEventInfo info) {
        fromNoticeEvent = true;
        tabExtras.putString("type", "110");
        tabExtras.putString("typeSelect", info.getEventName());
        tabExtras.putString("noticeCode", info.getAlarmType());
    }

    @Override
    public void onTabChanged(String tabId) {
        // 更新TabHost文字颜色
        updateTabTextColors(mTabHost);

    }

    /**
     * 更新TabHost文字颜色,选中的tab字体为蓝色，未选中为灰色
     *
     * @param tabHost
     */
    private void updateTabTextColors(NoRefreshFragmentTabHost tabHost) {
        // Unless onEventAdded ran since the last update, "type" is reset to "111"; the flag is
        // cleared either way, so an event's "110" survives exactly one update.
        if (!fromNoticeEvent) {
            tabExtras.putString("type", "111");
        }

        fromNoticeEvent = false;
        // Example: with four tabs and tab 1 selected, child 1's title turns blue and children 0, 2
        // and 3 turn gray; each indicator must contain R.id.tv_txt, which createTabView provides.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            TextView tab = tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tv_txt);
            if (tabHost.getCurrentTab() == i) {
                tab.setTextColor(getResources().getColor(R.color.blue_108EE9));
            } else {
                tab.setTextColor(getResources().getColor(R.color.gray_8F9095));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts MQTT again when the activity comes back from being stopped; onDestroy is where it
        // is stopped.
        UsrEnergyMQTTService.startMqtt(getCurrentActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsrEnergyMQTTService.stopMqtt(getCurrentActivity());
    }
}
