/*
 * Shared base for the home page's section adapters in a vlayout DelegateAdapter. Each section gets
 * its LayoutHelper at construction, takes its row count from setItemCount and inflates rows from
 * the layout its subclass names, while the subclass does the binding.
 */
package com.torrelix.useenergy.module.homepagemodule.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 首页各区块适配器的公共部分：区块的 LayoutHelper、条目数与条目布局
 */
abstract class HomeBaseAdapter extends DelegateAdapter.Adapter<HomeBaseAdapter.ViewHolder> {
    protected final Context context;
    private final LayoutHelper layoutHelper;
    /**
     * Starts at 0, so a section shows no rows until setItemCount is called; setItemCount only
     * stores the value and notifies no change.
     */
    private int itemCount;

    HomeBaseAdapter(Context context, LayoutHelper layoutHelper) {
        this.context = context;
        this.layoutHelper = layoutHelper;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @LayoutRes
    protected abstract int getItemLayoutId();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on each call; the id must name a TextView in the item layout.
         */
        TextView text(int id) {
            return itemView.findViewById(id);
        }
    }
}
