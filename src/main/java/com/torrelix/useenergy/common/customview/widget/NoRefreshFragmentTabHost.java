/*
 * A FragmentTabHost whose pages stay alive: each TabInfo remembers its fragment, and switchTo
 * hides the previous page and shows, or first creates, the new one in one transaction. setup must
 * run before addTab and before attach, since both use the stored manager and context.
 * onAttachedToWindow reconciles the tab list with fragments the manager already holds; after that,
 * attached lets onTabChanged switch pages.
 */
package com.torrelix.useenergy.common.customview.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 切换时不重建的 FragmentTabHost。FragmentTabHost 切换时 detach 旧页、attach 新页，
 * 页面的视图每次都重建；这里改为 hide / show，每页只在第一次选中时创建，之后收到 onHiddenChanged
 */
public class NoRefreshFragmentTabHost extends FragmentTabHost {

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    /**
     * Tab whose fragment is shown now, or null before any switch; switchTo compares against it to
     * skip redundant transactions.
     */
    private TabInfo lastTab;
    /**
     * True between attach and detach; onTabChanged and addTab touch the manager only while it is
     * set.
     */
    private boolean attached;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public NoRefreshFragmentTabHost(Context context) {
        super(context);
    }

    public NoRefreshFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
    }

    /**
     * The tab's fragment is made from clss with args (the same Bundle instance) when the tab is
     * first selected.
     */
    @Override
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The tab's own content is a zero-size placeholder view; the real page is the fragment
        // placed in containerId.
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(context);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        if (attached) {
            // a fragment kept by the manager (state restored) stays, hidden until it is selected
            info.fragment = manager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isHidden()) {
                manager.beginTransaction().hide(info.fragment).commit();
            }
        }
        // Listed before addTab(tabSpec) so that a tab change fired while the spec is added already
        // finds this tab.
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTag = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            // Picks up a fragment the manager kept under this tag, for example after state
            // restore; null means it is created when selected.
            tab.fragment = manager.findFragmentByTag(tab.tag);
            if (tab.fragment == null) {
                continue;
            }
            if (tab.tag.equals(currentTag)) {
                // Recording the current tab here makes the following switchTo see no change when
                // its fragment exists, so it is not added twice.
                lastTab = tab;
                if (tab.fragment.isHidden()) {
                    ft = ft != null ? ft : manager.beginTransaction();
                    ft.show(tab.fragment);
                }
            } else if (!tab.fragment.isHidden()) {
                ft = ft != null ? ft : manager.beginTransaction();
                ft.hide(tab.fragment);
            }
        }
        attached = true;
        // Creates the current tab's fragment when none was found; every show, hide and add shares
        // one transaction.
        ft = switchTo(currentTag, ft);
        if (ft != null) {
            ft.commit();
            manager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // Before attach the change is skipped here; onAttachedToWindow later switches to whichever
        // tab is current.
        if (attached) {
            FragmentTransaction ft = switchTo(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        // FragmentTabHost holds no tabs of its own, so it only passes the change to the listener
        super.onTabChanged(tabId);
    }

    private FragmentTransaction switchTo(String tag, FragmentTransaction ft) {
        TabInfo newTab = null;
        // No break, so with duplicate tags the last match wins; an unknown tag leaves newTab null,
        // which only hides the old page.
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tag)) {
                newTab = tab;
            }
        }
        if (lastTab != newTab) {
            ft = ft != null ? ft : manager.beginTransaction();
            if (lastTab != null && lastTab.fragment != null) {
                ft.hide(lastTab.fragment);
            }
            if (newTab != null) {
                if (newTab.fragment == null) {
                    // Built from the class name with the tab's Bundle; the tag passed to add lets
                    // findFragmentByTag recover it later.
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.show(newTab.fragment);
                }
            }
            lastTab = newTab;
        }
        // Null when nothing changed and no transaction was passed in.
        return ft;
    }
}
