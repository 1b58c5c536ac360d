/*
 * Shows a paged list of alarm notices filtered by a time range and a set of notice type codes,
 * with two dropdowns that change those filters. On first show it asks the presenter for the
 * notice-type dictionary; onNoticeDictsLoaded builds the dropdown names and the code list, then
 * reloads, and loadData sends startTime, endTime and selectedCodes to the presenter's query. The
 * dropdownMode field (101 time, 102 type) is shared by showDropdown, the item click handler and
 * onDropdownDismissed, so it has to be set before a dialog opens. Arguments with type "110" and a
 * typeSelect preset the type filter to one notice code and the range to today. Tapping a row child
 * opens AnalysisActivity with that notice's details and unit.
 */
package com.torrelix.useenergy.module.querymodule.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.RecyclerViewLAR.BaseRecyclerViewRALFragment;
import com.torrelix.common.utils.DateUtils;
import com.torrelix.common.config.NetworkUtils;
import com.torrelix.useenergy.common.utils.PopupDialog;
import com.torrelix.useenergy.common.utils.PopupDialogBuilder;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.common.utils.StringUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.bean.Notice;
import com.torrelix.useenergy.common.bean.NoticeDict;
import com.torrelix.common.pullrefresh.PullToRefreshLayout;
import com.torrelix.useenergy.common.globalconfig.QueryOptions;
import com.torrelix.useenergy.module.querymodule.presenter.impl.QueryPresenter;
import com.torrelix.useenergy.module.querymodule.view.Activity.AnalysisActivity;
import com.torrelix.useenergy.module.querymodule.view.contract.QueryView;
import com.torrelix.useenergy.module.querymodule.view.adapter.EasyDialogAdapter;
import com.torrelix.useenergy.module.querymodule.view.adapter.QueryAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * description：报警查询
 */
public class QueryFragment extends BaseRecyclerViewRALFragment implements BaseQuickAdapter.OnItemChildClickListener,
        PopupDialog.DropdownListener, QueryView {
    /**
     * Filled by QueryFragment_ViewBinding when the view is bound; unbind sets them back to null.
     */
    @BindView(R.id.rv_query_fragment) RecyclerView recyclerView;
    @BindView(R.id.ll_query_fragment) LinearLayout ll;
    @BindView(R.id.iv_select_time_query_fragment) ImageView timeIv;
    @BindView(R.id.iv_select_type_query_fragment) ImageView typeIv;
    @BindView(R.id.tv_select_time_query_fragment) TextView timeChecked;
    @BindView(R.id.tv_select_type_query_fragment) TextView typeChecked;
    @BindView(R.id.refresh_view) PullToRefreshLayout pullToRefreshLayout;

    private QueryAdapter queryAdapter;
    private EasyDialogAdapter dropdownAdapter;
    private PopupDialog dropdownDialog;

    /**
     * Cleared on the first initPresenter, so later calls (such as the fragment being shown again)
     * skip the dictionary request and reuse the loaded dictionary.
     */
    private Boolean firstLoad = true;
    private String timeRange = "全部时间";//时间选择
    private String typeFilter = "全部类型";//类型选择
    private List<NoticeDict> noticeDicts = new ArrayList<>();
    /**
     * Backs the type dropdown directly, so its order is the order shown to the user.
     */
    private List<String> typeNames = new ArrayList<>();
    private int dropdownMode = 101;//101选择时间 102类型过滤

    /**
     * Holds the literal pattern text, not a formatted date; applyTimeRange sets the same text for
     * "全部时间", so it is the start value the query receives for the all-time choice.
     */
    private String startTime = "yyyy-MM-dd HH:mm:ss";
    /**
     * Formatted once when the instance is created, so it stays at that moment until a range is
     * applied or the "110" preset runs.
     */
    private String endTime = DateUtils.formatDateTime(new Date());
    /**
     * Codes passed to the query; rebuilt by refreshSelectedCodes and filterByType.
     */
    private List<String> selectedCodes = new ArrayList<>();
    /**
     * Empty means all types; non-empty makes refreshSelectedCodes narrow selectedCodes to this
     * single code.
     */
    private String noticeCode = "";

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Arguments may be absent, in which case the defaults above stand.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String resource = bundle.getString("type");
            String typeSelect = bundle.getString("typeSelect");
            // The preset needs both type "110" and a non-empty typeSelect; otherwise the current
            // filters are kept.
            if ("110".equals(resource) && StringUtils.isNotEmpty(typeSelect)) {//带入指定的通知类型，时间范围为今天
                typeFilter = bundle.getString("typeSelect", "全部类型");
                noticeCode = bundle.getString("noticeCode");
                timeRange = "今天";
                startTime = DateUtils.formatStartOfDay(new Date());
                endTime = DateUtils.formatDateTime(new Date());
            }
        }
        StatusBarUtils.setStatusBarColor(getHostActivity(), getResources().getColor(R.color.white));
        setTitleBarVisible(false);
        setTitle("报警查询");
        initAdapter();
        // First call fetches the dictionary and waits for onNoticeDictsLoaded to build codes and
        // reload; later calls rebuild codes from the existing dictionary and reload at once.
        if (firstLoad) {//首次加载先获取通知类型
            firstLoad = false;
            ((QueryPresenter) presenter).loadNoticeDicts(this);
        } else {
            refreshSelectedCodes();
            reload();
        }
        // Shows the preset labels immediately; on the first path the type label is set again when
        // refreshSelectedCodes runs after the dictionary arrives.
        refreshFilterLabels();
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        queryAdapter = new QueryAdapter();
        // Registers the refresh layout, adapter and list with the base class; row child clicks
        // come back to onItemChildClick.
        setupList(pullToRefreshLayout, queryAdapter, recyclerView, getActivity(), false);
        queryAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_query;
    }


    /**
     * 实例化presenter
     *
     * @return QueryPresenter
     */
    protected QueryPresenter newPresenter() {
        return new QueryPresenter();
    }


    /**
     * 展示时间类型选择框
     */
    public void showDropdown() {
        // A new adapter is built on each open so the tick mark matches the current filter; the
        // arrow flipped up here is flipped back in onDropdownDismissed.
        if (dropdownMode == 101) {//显示时间范围
            dropdownAdapter = new EasyDialogAdapter(Arrays.asList(QueryOptions.TIME_RANGES));
            dropdownAdapter.setSelectedItem(timeRange);
            timeIv.setImageResource(R.mipmap.icon_triangle_up);
        } else {//显示类型筛选
            dropdownAdapter = new EasyDialogAdapter(typeNames);
            dropdownAdapter.setSelectedItem(typeFilter);
            typeIv.setImageResource(R.mipmap.icon_triangle_up);
        }
        // Must follow the adapter creation above, since the listener is set on the new adapter
        // instance.
        bindDropdownItemClick();
        // Anchored below the filter bar with a transparent background and overlay; it is
        // outside-touchable and focusable, and this fragment receives the dismiss callback.
        dropdownDialog = new PopupDialogBuilder(getContext(), dropdownAdapter)
                .setDropdownListener(this)
                .setBackgroundColor(getActivity().getResources().getColor(R.color.transparent))
                .setAnchorView(ll)
                .setPosition(PopupDialog.POSITION_BELOW)
                .setOutsideTouchable(true)
                .setFocusable(true)
                .setOffset(-20, -20)
                .setOverlayColor(getActivity().getResources().getColor(R.color.transparent));
        dropdownDialog.show();
    }


    /**
     * Combines the current filter fields with the base class paging values pageSize and pageIndex.
     */
    @Override
    protected void loadData() {
        ((QueryPresenter) presenter).queryNotices(startTime, endTime, selectedCodes, pageSize, pageIndex, this);
    }


    /**
     * With a preset code, the list becomes just that code and the type label takes the name of the
     * matching dictionary entry (the last match if several; unchanged if none). Otherwise every
     * dictionary value is selected, e.g. values A, B, C give [A, B, C], and with noticeCode "B"
     * give [B].
     */
    private void refreshSelectedCodes() {
        if (StringUtils.isNotEmpty(noticeCode)) {//指定了通知类型的情况
            selectedCodes.clear();
            selectedCodes.add(noticeCode);//选择codes
            //类型选择label
            for (NoticeDict noticeDict : noticeDicts) {
                if (noticeDict.getValue().equals(noticeCode)) {
                    typeFilter = noticeDict.getName();
                }
            }
        } else {//正常情况
            selectedCodes.clear();
            for (NoticeDict noticeDict : noticeDicts) {//选择全部事件Code
                selectedCodes.add(noticeDict.getValue());
            }
        }

        refreshFilterLabels();
    }

    private void refreshFilterLabels() {
        timeChecked.setText(timeRange);//时间选择label
        typeChecked.setText(typeFilter);//类型选择label
    }

    @Override
    public void onNoticeDictsLoaded(List<NoticeDict> data) {
        // Keeps the list object the presenter passed in rather than a copy.
        this.noticeDicts = data;
        // The "all" entry goes first, ahead of the dictionary names; a reload replaces them.
        typeNames.clear();
        typeNames.add("全部类型");
        for (NoticeDict noticeDict : noticeDicts) {
            typeNames.add(noticeDict.getName());
        }
        // Codes are derived before reload so the first page is queried with them.
        refreshSelectedCodes();//刷新数据
        reload();
    }

    @Override
    public void onDataLoaded(List list) {
        super.onDataLoaded(list);
        // Hides any network error view once data has arrived.
        showNetworkError(false);
    }

    /**
     * 时间范围筛选
     */
    private void applyTimeRange(String timeRange) {
        // Each case sets the end to now and the start relative to now: "今天" uses the start of the
        // current day, "三天" three days back, "六个月" six months back. A string matching no case
        // leaves both fields unchanged.
        switch (timeRange) {
            case "全部时间":
                startTime = "yyyy-MM-dd HH:mm:ss";
                endTime = DateUtils.formatDateTime(new Date());
                break;
            case "今天":
                startTime = DateUtils.formatStartOfDay(new Date());
                endTime = DateUtils.formatDateTime(new Date());
                break;
            case "三天":
                startTime = DateUtils.formatDateTime(DateUtils.addDays(new Date(), -3));
                endTime = DateUtils.formatDateTime(new Date());
                break;
            case "一周":
                startTime = DateUtils.formatDateTime(DateUtils.addDays(new Date(), -7));
                endTime = DateUtils.formatDateTime(new Date());
                break;
            case "一个月":
                startTime = DateUtils.formatDateTime(DateUtils.addMonths(new Date(), -1));
                endTime = DateUtils.formatDateTime(new Date());
                break;
            case "六个月":
                startTime = DateUtils.formatDateTime(DateUtils.addMonths(new Date(), -6));
                endTime = DateUtils.formatDateTime(new Date());
                break;
        }
    }

    /**
     * 过滤指定事件类型
     */
    private void filterByType(String typeName) {
        // Cleared first so the result holds only the codes for the chosen type.
        selectedCodes.clear();
        if (typeName.equals("全部类型")) {
            for (NoticeDict noticeDict : noticeDicts) {//选择全部事件Code
                noticeCode = "";
                selectedCodes.add(noticeDict.getValue());
            }
        } else {
            // Matches by display name; if several entries share a name all their codes are added
            // and noticeCode keeps the last one.
            for (NoticeDict noticeDict : noticeDicts) {//选择指定事件Code
                if (noticeDict.getName().equals(typeName)) {
                    noticeCode = noticeDict.getValue();
                    selectedCodes.add(noticeDict.getValue());
                }
            }
        }
    }

    /**
     * 下拉项点击事件
     */
    public void bindDropdownItemClick() {
        // The dropdownMode read inside is the one set when this dialog opened, since onClick sets
        // it before showDropdown.
        dropdownAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (101 == dropdownMode) {//【时间范围筛选】
                    // Reads the tapped string from the clicked adapter, which holds either the
                    // time range texts or typeNames.
                    timeRange = (String) adapter.getItem(position);
                    dropdownAdapter.setSelectedItem(timeRange);
                    applyTimeRange(timeRange);
                } else {//【指定事件类型筛选】
                    typeFilter = (String) adapter.getItem(position);
                    dropdownAdapter.setSelectedItem(typeFilter);
                    filterByType(typeFilter);
                }
                // Filter state is updated before reload so the new query uses it.
                // Dismissing last triggers onDropdownDismissed.
                refreshFilterLabels();
                // Redraws the list so the new tick mark shows before the dialog closes.
                dropdownAdapter.notifyDataSetChanged();
                reload();
                dropdownDialog.dismiss();
            }
        });
    }

    /**
     * Click wiring is done by QueryFragment_ViewBinding through debouncing listeners.
     */
    @OnClick({R.id.ll_select_time_query_fragment, R.id.ll_select_type_query_fragment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_time_query_fragment:
                // Mode is set before showDropdown, which reads it to choose the list and arrow.
                dropdownMode = 101;
                showDropdown();
                break;
            case R.id.ll_select_type_query_fragment:
                dropdownMode = 102;
                showDropdown();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Notice notice = (Notice) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), AnalysisActivity.class);
        // Starts the analysis screen as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("time", DateUtils.formatDateTime(notice.getTime()));
        bundle.putString("meterNo", notice.getMeterNo());
        bundle.putString("alertName", notice.getAlertName());
        bundle.putString("metric", notice.getMetric());
        bundle.putString("alertType", notice.getAlertType());
        // Key "umit" carries the unit looked up by alert type; it is empty when no dictionary
        // entry matches.
        bundle.putString("umit", getUnitByAlertType(notice.getAlertType()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 根据报警类型获取单位
     */
    private String getUnitByAlertType(String alertType) {
        // Returns the unit of the first dictionary entry whose value equals alertType, e.g. values
        // A (unit x) and B (unit y) give y for "B"; the default stays empty if the dictionary is
        // empty or has no match.
        String unit = "";
        for (NoticeDict noticeDict : noticeDicts) {
            if (noticeDict.getValue().equals(alertType)) {
                unit = noticeDict.getUmit();
                break;
            }
        }
        return unit;
    }

    /**
     * Only the arrow of the dialog just shown is reset, chosen by the mode still held from opening
     * it.
     */
    @Override
    public void onDropdownDismissed() {
        if (dropdownMode == 101) {
            timeIv.setImageResource(R.mipmap.icon_triangle_down);
        } else {
            typeIv.setImageResource(R.mipmap.icon_triangle_down);
        }
    }

    @Override
    public void onDataError() {
        // Without a connection the network error view replaces the base error handling; with one,
        // that view is hidden and the base class handles the error.
        if (!NetworkUtils.isNetworkConnected()) {
            showNetworkError(true);
        } else {
            showNetworkError(false);
            super.onDataError();
        }
    }

    @Override
    protected void onRetry() {
        // An empty or null dictionary means the first request failed, so retry starts again from
        // the dictionary; otherwise codes are rebuilt and the list reloaded.
        if (noticeDicts == null || noticeDicts.size() == 0) {
            ((QueryPresenter) presenter).loadNoticeDicts(this);
        } else {
            refreshSelectedCodes();
            reload();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        StatusBarUtils.setStatusBarColor(getHostActivity(), getResources().getColor(R.color.white));
        Bundle bundle = this.getArguments();
        // Re-running initPresenter when shown again (unless arguments carry type "111") recreates
        // the adapter, reloads the list and re-applies any "110" preset, resetting the range to
        // today.
        if (!hidden && (bundle == null || !"111".equals(bundle.getString("type")))) {//fragment切换回来后
            initPresenter();
        }
        super.onHiddenChanged(hidden);
    }
}
