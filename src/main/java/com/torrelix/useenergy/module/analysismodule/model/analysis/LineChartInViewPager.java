/*
 * Decides, gesture by gesture, whether the chart or its parent handles the touch. On down the
 * chart claims the event stream. On each move the parent may intercept again once the drag from
 * the down point is more vertical than horizontal. The down point is kept across the calls of one
 * gesture, and up or cancel releases the claim so the next gesture starts fresh.
 */
package com.torrelix.useenergy.module.analysismodule.model.analysis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 放在 ViewPager 等可横向滑动的父容器里的折线图：横向拖动留给图表（选点），
 * 竖向拖动交还父容器。
 */
public class LineChartInViewPager extends LineChart {

    /**
     * Where the current gesture started. Each move is measured from here, not from the previous
     * move.
     */
    private float downX;
    private float downY;

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 竖向为主的拖动交给父容器
                    boolean horizontal = Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY);
                    // A tie counts as horizontal. From a down point of (0,0), a move to (10,10)
                    // keeps the chart in control, while a move to (5,20) lets the parent
                    // intercept.
                    parent.requestDisallowInterceptTouchEvent(horizontal);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lets the parent intercept again for the next gesture.
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // Every event is passed on, so the chart still sees each touch whatever was requested of
        // the parent.
        return super.dispatchTouchEvent(ev);
    }
}
