/*
 * Subclass of PullToRefreshLayout whose pull listener is typed to this class; the three
 * constructors only pass through to the base layout.
 */
package com.torrelix.useenergy.common.customview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrelix.common.pullrefresh.PullToRefreshLayout;

/**
 * 首页的下拉刷新布局：即 PullToRefreshLayout，监听回调带上本布局的类型
 */
public class HomePagePullToRefreshLayout extends PullToRefreshLayout {

    public interface OnPullListener {
        void onRefresh(HomePagePullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(HomePagePullToRefreshLayout pullToRefreshLayout);
    }

    public HomePagePullToRefreshLayout(Context context) {
        super(context);
    }

    public HomePagePullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePagePullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Wraps the listener in a base-type adapter that ignores the base argument and passes this
     * layout instead, so callers get the subclass without a cast; the listener is not checked for
     * null, so a null one fails only at the first pull.
     */
    public void setOnPullListener(final OnPullListener listener) {
        setOnPullListener(new PullToRefreshLayout.OnPullListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                listener.onRefresh(HomePagePullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                listener.onLoadMore(HomePagePullToRefreshLayout.this);
            }
        });
    }
}
