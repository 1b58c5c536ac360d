/*
 * Wires up AnalysisActivity's views and clicks. The constructor looks up the title, unit and chart
 * views by id and stores them in the target's fields. It also gives both dismiss views a
 * debouncing listener that forwards to target.onClick. unbind undoes all of this by nulling the
 * fields, removing both listeners and dropping the target, so it can succeed only once.
 */
package com.torrelix.useenergy.module.querymodule.view.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;
import com.torrelix.useenergy.module.analysismodule.model.analysis.LineChartInViewPager;

/**
 * 分析页面
 */

public class AnalysisActivity_ViewBinding<T extends AnalysisActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach their listeners.
     */
    private View dismissIconView;
    private View dismissLayoutView;

    @UiThread
    public AnalysisActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup is required, so a layout missing any of these ids fails here rather than
        // leaving a null field. The string names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_analysis_query, "field 'title'", TextView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.tv_unit_analysis_query, "field 'unit'", TextView.class);
        target.lc_chart_analysis_query = Utils.findRequiredViewAsType(source, R.id.lc_chart_analysis_query, "field 'lc_chart_analysis_query'", LineChartInViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_dismiss_analysis_query, "method 'onClick'");
        dismissIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dismiss_analysis_query, "method 'onClick'");
        dismissLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.unit = null;
        target.lc_chart_analysis_query = null;

        dismissIconView.setOnClickListener(null);
        dismissIconView = null;
        dismissLayoutView.setOnClickListener(null);
        dismissLayoutView = null;

        this.target = null;
    }
}
