/*
 * Drives a paged, pull-to-refresh list on top of the MVP fragment base. setupList stores the
 * refresh layout, adapter and recycler view, and can call the subclass's loadData straight away. A
 * pull-down resets pageIndex to 1 and reloads. A pull-up moves pageIndex from 1 to 2 before
 * loading. Results arrive in onDataLoaded, which replaces the data on page 1 and appends on later
 * pages. onDataError and empty first pages fall back to an empty view.
 */
package com.torrelix.useenergy.common.RecyclerViewLAR;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrelix.useenergy.R;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;
import com.torrelix.useenergy.common.basemvp.view.fragment.IBaseMvpFragment;
import com.torrelix.common.pullrefresh.PullToRefreshLayout;

import java.util.List;

/**
 * description：List封装
 */
public abstract class BaseRecyclerViewRALFragment<P extends BasePresenter, V extends BaseMvpView, T> extends IBaseMvpFragment<P, V> implements RecyclerViewDataListener<T>, PullToRefreshLayout.OnPullListener {

    protected int pageSize = 5;
    private FragmentActivity activity;

    protected int pageIndex = 1; //当前页码

    protected BaseQuickAdapter adapter;

    protected PullToRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    private boolean pullUpEnabled = true;

    /**
     * Stores the views that every callback below works on and registers this fragment as the pull
     * listener; with needNet false nothing loads until reload or a pull.
     */
    public void setupList(PullToRefreshLayout refreshLayout, BaseQuickAdapter adapter, RecyclerView recyclerView, FragmentActivity activity, boolean needNet) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.refreshLayout.setOnPullListener(this);
        this.activity = activity;
        initRecyclerView(adapter);
        if (needNet) {
            loadData();
        }
    }

    @Override
    public void onLoadError(int code) {
        showLastPageFooter(code);
    }

    /**
     * Acts only when code is at most pageIndex: with pageIndex 3, a code of 3 disables pull-up,
     * adds the footer and ends the refresh, while a code of 4 changes nothing.
     */
    private void showLastPageFooter(int code) {
        if (code <= pageIndex) {
            refreshLayout.setPullUpEnable(false);
            View footer = activity.getLayoutInflater().inflate(R.layout.common_footer_view, null);
            adapter.setFooterView(footer);
            refreshLayout.refreshFinish(0);
        }
    }

    /**
     * 数据加载完成
     *
     * @param list 列表
     */
    @Override
    public void onDataLoaded(List<T> list) {
        if (pageIndex == 1) {//第一页
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(0);
                // Turns pull-up back on after the last-page branch or showLastPageFooter may have
                // turned it off.
                refreshLayout.setPullUpEnable(pullUpEnabled);
            }
            if (list == null || list.size() == 0) {
                showEmptyView();
            } else {
                if (adapter.getData() != null) {
                    adapter.replaceData(list);
                } else {
                    adapter.addData(list);
                }
            }
            // Runs even for an empty list, so any footer from an earlier last page is cleared on
            // each first-page result.
            adapter.removeAllFooterView();
            adapter.notifyDataSetChanged();
        } else {
            if (list != null && list.size() > 0) {
                // pageIndex advances only on a non-empty page: after onLoadMore moves 1 to 2 and
                // page 2 arrives, it becomes 3, so the next pull-up loads page 3, and an empty
                // page leaves it unchanged.
                pageIndex++;
                adapter.addData(list);
                adapter.notifyDataSetChanged();
                refreshLayout.loadmoreFinish(0);
            } else {//加载到最后一页了
                refreshLayout.setPullUpEnable(false);
                refreshLayout.loadmoreFinish(1);
                ToastUtils.showToast("没有更多了！");
            }

        }
    }


    /**
     * 数据加载出错
     */
    @Override
    public void onDataError() {
        showEmptyView();
    }

    /**
     * Clears the data so the adapter can show its empty view; if binding throws a
     * RuntimeException, the empty view is not set and the refresh finishes with 1 instead of 0.
     */
    private void showEmptyView() {
        adapter.setNewData(null);
        adapter.notifyDataSetChanged();
        try {
            adapter.bindToRecyclerView(recyclerView);
            adapter.setEmptyView(R.layout.common_empty_view);
            refreshLayout.refreshFinish(0);
        } catch (RuntimeException e) {
            refreshLayout.refreshFinish(1);
        }
    }

    public void initRecyclerView(BaseQuickAdapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 重新加载
     */
    public void reload() {
        pageIndex = 1;
        loadData();
    }

    protected abstract void loadData();

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        reload();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Page 1 is the one that pull-down loads, so the first pull-up skips to 2; later pulls
        // reuse the value that onDataLoaded advanced.
        if (pageIndex == 1) {
            pageIndex = 2;
        }
        loadData();
    }
}
