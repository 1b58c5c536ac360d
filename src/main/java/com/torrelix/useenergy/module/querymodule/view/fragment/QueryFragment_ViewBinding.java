/*
 * Binds QueryFragment's annotated fields to views found by id in the inflated layout and wires the
 * two selector rows to its onClick through debouncing listeners. unbind reverses this by clearing
 * the fields and listeners; it can run once, and a second call throws.
 */
package com.torrelix.useenergy.module.querymodule.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;
import com.torrelix.common.pullrefresh.PullToRefreshLayout;

public class QueryFragment_ViewBinding<T extends QueryFragment> implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	protected T target;

	/**
	 * Kept so unbind can remove the click listener from this row.
	 */
	private View selectTimeView;

	private View selectTypeView;

	@UiThread
	public QueryFragment_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each lookup is required and typed, so a missing or wrongly typed view fails here rather
		// than on later use.
		target.ll = Utils.findRequiredViewAsType(source, R.id.ll_query_fragment, "field 'll'", LinearLayout.class);
		target.timeChecked = Utils.findRequiredViewAsType(source, R.id.tv_select_time_query_fragment, "field 'timeChecked'", TextView.class);
		target.typeChecked = Utils.findRequiredViewAsType(source, R.id.tv_select_type_query_fragment, "field 'typeChecked'", TextView.class);
		target.timeIv = Utils.findRequiredViewAsType(source, R.id.iv_select_time_query_fragment, "field 'timeIv'", ImageView.class);
		target.typeIv = Utils.findRequiredViewAsType(source, R.id.iv_select_type_query_fragment, "field 'typeIv'", ImageView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_query_fragment, "field 'recyclerView'", RecyclerView.class);
		target.pullToRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'pullToRefreshLayout'", PullToRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.ll_select_time_query_fragment, "method 'onClick'");
		selectTimeView = view;
		// Both rows call the same onClick, which tells them apart by view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_select_type_query_fragment, "method 'onClick'");
		selectTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Throws if unbind already ran, since target was cleared at its end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ll = null;
		target.timeChecked = null;
		target.typeChecked = null;
		target.timeIv = null;
		target.typeIv = null;
		target.recyclerView = null;
		target.pullToRefreshLayout = null;

		// Listeners are removed before the view references are dropped so the rows no longer call
		// into the fragment.
		selectTimeView.setOnClickListener(null);
		selectTimeView = null;
		selectTypeView.setOnClickListener(null);
		selectTypeView = null;

		// Cleared last so the guard above catches a second call.
		this.target = null;
	}
}
