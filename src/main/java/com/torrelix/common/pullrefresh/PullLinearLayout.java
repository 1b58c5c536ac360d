/*
 * LinearLayout that tells a pull-to-refresh container whether a pull can start. Pull-down is
 * allowed when the layout has no children or cannot scroll further up, unless setPullDisabled has
 * switched it off. Pull-up depends only on whether the layout can scroll further down.
 */
package com.torrelix.common.pullrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Description:  支持下拉刷新的LinearLayout
 **/
public class PullLinearLayout extends LinearLayout implements PullTitleShowListener, Pullable {

    public PullLinearLayout(Context context) {
        super(context);
    }

    public PullLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * False by default, so pull-down starts enabled.
     */
    private boolean pullDisabled;

    /**
     * 是否可以下拉
     *
     * @return true 可以
     */
    @Override
    public final boolean canPullDown() {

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
        // Not affected by pullDisabled; a layout with no children allows pull-up.
        if (getChildCount() == 0) {
            // 没有子View
            return true;
        } else return !canScrollVertically(1);
    }

    /**
     * Hands back the layout itself as the switch for disabling pull-down.
     */
    public PullTitleShowListener getOnTitleShowListener() {
        return this;
    }
}
