/*
 * ViewPager whose swipe paging can be switched off. When slideEnable is false, it neither
 * intercepts nor consumes touches, so children still receive them while programmatic page changes
 * keep working.
 */
package com.torrelix.common.slideviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class SlideViewPager extends ViewPager {
    private boolean slideEnable = true;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means the superclass is not even asked while disabled, so it tracks no
        // drag state.
        return slideEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnable && super.onTouchEvent(ev);
    }
}
