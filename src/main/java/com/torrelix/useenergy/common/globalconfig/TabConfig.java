/*
 * Four tabs are described by three parallel constant arrays, where index i gives tab i's fragment
 * class, title and icon. Any edit must change all three arrays at the same index, since tabs are
 * also addressed by position elsewhere.
 */
package com.torrelix.useenergy.common.globalconfig;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.module.analysismodule.view.fragment.AnalysisFragment;
import com.torrelix.useenergy.module.homepagemodule.view.fragment.HomePageFragment;
import com.torrelix.useenergy.module.memodule.view.fragment.MeFragment;
import com.torrelix.useenergy.module.querymodule.view.fragment.QueryFragment;

/**
 * 老版本首页的 tab：页面、标题、图标，三个数组按下标一一对应，顺序即 tab 顺序
 * （首页 / 指标分析 / 报警查询 / 我的；HomeActivity 按下标 3 找“我的”，首页的事件跳到下标 2 的报警查询）
 */
public final class TabConfig {
    private TabConfig() {
    }

    public static final Class<?>[] TAB_FRAGMENTS = {
            HomePageFragment.class,
            AnalysisFragment.class,
            QueryFragment.class,
            MeFragment.class,
    };

    public static final String[] TAB_TITLES = {
            "首页",
            "指标分析",
            "报警查询",
            "我的",
    };

    public static final int[] TAB_ICONS = {
            R.mipmap.icon_tab_home,
            R.mipmap.icon_tab_analysis,
            R.mipmap.icon_tab_query,
            R.mipmap.icon_tab_me,
    };
}
