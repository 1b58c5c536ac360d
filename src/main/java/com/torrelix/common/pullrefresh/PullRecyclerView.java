/*
 * RecyclerView that tells a pull-to-refresh container whether a pull can start. Pull-down needs
 * the list to have no child views or be unable to scroll up, and not be switched off through
 * setPullDisabled. Pull-up needs no child views or no room to scroll down.
 */
package com.torrelix.common.pullrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Description:  支持下拉刷新的RecyclerView
 **/
public class PullRecyclerView extends RecyclerView implements PullTitleShowListener, Pullable {

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean pullDisabled;

    /**
     * 是否可以下拉
     *
     * @return true 可以
     */
    @Override
    public final boolean canPullDown() {

        // The disable flag is checked first, so it blocks pull-down even with no child views.
        if (pullDisabled) {
            return false;
        } else if (getChildCount() == 0) {
            // 没有子View
            return true;
        } else return !canScrollVertically(-1);
    }

    @Override
    public final void setPullDisabled(boolean disable) {
        pullDisabled = disable;
    }

    /**
     * 是否可以上拉
     *
     * @return true 可以
     */
    @Override
    public final boolean canPullUp() {
        // pullDisabled is not consulted here, so pull-up stays possible while pull-down is off.
        if (getChildCount() == 0) {
            // 没有子View
            return true;
        } else return !canScrollVertically(1);
    }

    public PullTitleShowListener getOnTitleShowListener() {
        return this;
    }
}
