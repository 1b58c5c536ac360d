/*
 * NestedScrollView that lets a pull-to-refresh container start a pull-down only while scrolled to
 * the very top, and allows pull-up in every scroll position.
 */
package com.torrelix.common.pullrefresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Description: 支持下拉刷新的NestedScrollView
 **/
public class PullNestedScrollView extends NestedScrollView implements Pullable {

    public PullNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public PullNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 是否可以下拉
     *
     * @return true 可以
     */
    @Override
    public final boolean canPullDown() {
        // Any scroll offset above zero, even one pixel, blocks pull-down; there is no switch to
        // disable it.
        if (getScrollY() == 0) {
            // 判断是否滚到顶部
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否可以上拉
     *
     * @return true 可以
     */
    @Override
    public final boolean canPullUp() {
        // Returns true even mid-content, unlike the other pullable views, which check
        // canScrollVertically(1).
        return true;
    }
}
