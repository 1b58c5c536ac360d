/*
 * Builds the home screen as one pull-to-refresh RecyclerView in which a vlayout DelegateAdapter
 * stacks eight sub-adapters. It fills them with three data sets requested through
 * HomePagePresenter on every resume and every pull-down. The HomePageView callbacks keep the
 * latest event, real-time and history objects and push each into the matching adapters. EventBus
 * posts tagged m_qtt_info merge live readings into the stored event data, and refresh_pdf_state
 * posts trigger a fresh event request. Two click callbacks either open the report PDF, downloading
 * it first if absent, or hand a today-event to the host activity and switch its tab; initAdapters
 * uses the layout manager created in initPresenter, so initPresenter must run first.
 */
package com.torrelix.useenergy.module.homepagemodule.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.torrelix.useenergy.R;
import com.torrelix.useenergy.common.utils.FileUtils;
import com.torrelix.useenergy.common.utils.GsonUtils;
import com.torrelix.common.utils.StatusBarUtils;
import com.torrelix.common.utils.StringUtils;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.activity.BaseActivity;
import com.torrelix.useenergy.common.basemvp.view.fragment.IBaseMvpFragment;
import com.torrelix.useenergy.common.bean.BaseResponseInfo;
import com.torrelix.useenergy.common.bean.HomeEventInfo;
import com.torrelix.useenergy.common.bean.HomeHistoryInfo;
import com.torrelix.useenergy.common.bean.HomeMQTTEventInfo;
import com.torrelix.useenergy.common.bean.HomeRealTimeInfo;
import com.torrelix.useenergy.common.bean.TodayEventInfo;
import com.torrelix.useenergy.common.customview.widget.HomePagePullToRefreshLayout;
import com.torrelix.common.pullrefresh.PullRecyclerView;
import com.torrelix.useenergy.common.globalconfig.GlobalConfig;
import com.torrelix.useenergy.module.homepagemodule.adapter.AlarmAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.EventAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.GridRealTimeAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.HistoryAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.RealTimeChartAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.ReportAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.StatusAdapter;
import com.torrelix.useenergy.module.homepagemodule.adapter.TipAdapter;
import com.torrelix.useenergy.module.homepagemodule.presenter.impl.HomePagePresenter;
import com.torrelix.useenergy.module.homepagemodule.view.interfaces.HomePageView;
import com.torrelix.useenergy.module.homepagemodule.view.activity.DownLoadPdfActivity;
import com.torrelix.useenergy.module.homepagemodule.view.activity.OpenPdfActivity;
import com.torrelix.useenergy.module.rootview.HomeActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomePageFragment extends IBaseMvpFragment implements StatusAdapter.StatusClickListener, AlarmAdapter
        .AlarmClickListener, HomePageView {

    /**
     * Created in initPresenter and reused by initAdapters, which passes this same instance to the
     * DelegateAdapter; it is null until initPresenter has run.
     */
    private VirtualLayoutManager virtualLayoutManager;
    @BindView(R.id.rv_item_show)
    PullRecyclerView itemShowRv;
    @BindView(R.id.srl_refresh_view)
    HomePagePullToRefreshLayout refreshViewSrl;
    /**
     * These adapters are kept as fields because the show callbacks or MQTT messages give them data
     * later; the report and tip adapters stay local since nothing updates them after creation.
     */
    private EventAdapter eventAdapter;
    private AlarmAdapter alarmAdapter;
    private StatusAdapter statusAdapter;
    private GridRealTimeAdapter gridRealTimeAdapter;
    private HistoryAdapter historyAdapter;
    private RealTimeChartAdapter realTimeChartAdapter;

    /**
     * Latest event data, written by showEventInfo and getMessage and read by openReport; it is
     * null until one of those writers runs.
     */
    private HomeEventInfo homeEventInfo;
    private HomeRealTimeInfo homeRealTimeInfo;
    private HomeHistoryInfo homeHistoryInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_first_page;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        StatusBarUtils.setColor(
                getHostActivity(), getResources().getColor(R.color.transparent));
        virtualLayoutManager = new VirtualLayoutManager(getHostActivity());
        itemShowRv.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        itemShowRv.setRecycledViewPool(viewPool);
        // Lets the pool keep up to 20 recycled views of view type 0 instead of RecyclerView's
        // default of five.
        viewPool.setMaxRecycledViews(0, 20);

        refreshViewSrl.setOnPullListener(new RefreshListener());
        // Only pull-down refresh is used, which is why RefreshListener.onLoadMore is empty.
        refreshViewSrl.setPullUpEnable(false);
    }


    /**
     * The MQTT payload only replaces the use time and monitor list; the report and other fields
     * keep the last server values (none before the first event info). Empty or null messages are
     * ignored.
     */
    @Subscriber(tag = "m_qtt_info")
    public void getMessage(final String msg) {

        if (StringUtils.isNotEmpty(msg)) {
            List<HomeEventInfo.Data.MonitorBean> list = new ArrayList<>();
            // Each monitor entry is copied into a new MonitorBean that carries only its alarm
            // grade, alarm type and value; an empty monitor list leaves the stored list empty.
            HomeMQTTEventInfo mqttEventInfo = GsonUtils.fromJson(msg, HomeMQTTEventInfo.class);

            for (int i = 0; i < mqttEventInfo.getMonitor().size(); i++) {
                HomeEventInfo.Data.MonitorBean monitorBean = new HomeEventInfo.Data.MonitorBean();
                monitorBean.setAlarmGrade(mqttEventInfo.getMonitor().get(i).getAlarmGrade());
                monitorBean.setAlarmType(mqttEventInfo.getMonitor().get(i).getAlarmType());
                monitorBean.setValue(mqttEventInfo.getMonitor().get(i).getValue());
                list.add(monitorBean);
            }

            // The empty HomeEventInfo gives the MQTT fields somewhere to go, and a later
            // showEventInfo replaces this whole object with the server response.
            if (homeEventInfo == null) {
                homeEventInfo = new HomeEventInfo();
                homeEventInfo.setData(new HomeEventInfo.Data());
            }
            homeEventInfo.getData().setUseTime(mqttEventInfo.getUseTime());
            homeEventInfo.getData().setMonitor(list);
            eventAdapter.setData(homeEventInfo);
            statusAdapter.setData(homeEventInfo);
            eventAdapter.notifyDataSetChanged();
            statusAdapter.notifyDataSetChanged();
        }
    }

    protected HomePagePresenter newPresenter() {
        return new HomePagePresenter();
    }

    @Override
    protected void initAdapters() {
        super.initAdapters();
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        itemShowRv.setAdapter(delegateAdapter);
        delegateAdapter.notifyDataSetChanged();

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        eventAdapter = new EventAdapter(getHostActivity(), linearLayoutHelper);
        eventAdapter.setItemCount(1);
        adapters.add(eventAdapter);

        alarmAdapter = new AlarmAdapter(getHostActivity());
        alarmAdapter.setItemCount(1);
        alarmAdapter.setAlarmClickListener(this);
        adapters.add(alarmAdapter);

        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        statusAdapter = new StatusAdapter(getHostActivity(), gridLayoutHelper);
        // Four status items in the two-column grid give two rows of two.
        statusAdapter.setItemCount(4);
        statusAdapter.setStatusClickListener(this);
        adapters.add(statusAdapter);

        LinearLayoutHelper reportLayoutHelper = new LinearLayoutHelper();
        reportLayoutHelper.setMarginTop(20);
        ReportAdapter reportAdapter = new ReportAdapter(getHostActivity(),
                reportLayoutHelper);
        reportAdapter.setItemCount(1);
        adapters.add(reportAdapter);

        TipAdapter tipAdapter = new TipAdapter(getHostActivity());
        tipAdapter.setItemCount(1);
        adapters.add(tipAdapter);

        LinearLayoutHelper historyLayoutHelper = new LinearLayoutHelper();
        historyLayoutHelper.setMarginTop(20);
        historyAdapter = new HistoryAdapter(getHostActivity(), historyLayoutHelper);
        historyAdapter.setItemCount(1);
        adapters.add(historyAdapter);

        LinearLayoutHelper realTimeLayoutHelper = new LinearLayoutHelper();
        realTimeLayoutHelper.setMarginTop(20);
        realTimeChartAdapter = new RealTimeChartAdapter(getHostActivity(), realTimeLayoutHelper);
        realTimeChartAdapter.setItemCount(1);
        adapters.add(realTimeChartAdapter);

        GridLayoutHelper realTimeGridLayoutHelper = new GridLayoutHelper(1);
        gridRealTimeAdapter = new GridRealTimeAdapter(getHostActivity(), realTimeGridLayoutHelper);
        // A one-column grid with two items stacks them as two full-width rows.
        gridRealTimeAdapter.setItemCount(2);
        adapters.add(gridRealTimeAdapter);

        // The list order fixes the on-screen order from top to bottom: event, alarm, status,
        // report, tip, history, real-time chart, real-time grid.
        delegateAdapter.setAdapters(adapters);

    }

    /**
     * Each resume requests all three data sets again; the host activity must be a BaseActivity for
     * these casts to succeed.
     */
    @Override
    protected void onResumeHook() {
        super.onResumeHook();
        ((HomePagePresenter) presenter).requestEventInfo((BaseActivity) getHostActivity());
        ((HomePagePresenter) presenter).requestRealTimeInfo((BaseActivity) getHostActivity());
        ((HomePagePresenter) presenter).requestHistoryInfo((BaseActivity) getHostActivity());
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The response must be a HomeEventInfo or the cast throws. Storing it lets later MQTT messages
     * merge into it and lets openReport read its report URL and id; here the alarm adapter is
     * refreshed as well.
     */
    @Override
    public void showEventInfo(BaseResponseInfo eventInfo) {
        homeEventInfo = (HomeEventInfo) eventInfo;
        eventAdapter.setData(homeEventInfo);
        alarmAdapter.setData(homeEventInfo);
        statusAdapter.setData(homeEventInfo);
        eventAdapter.notifyDataSetChanged();
        alarmAdapter.notifyDataSetChanged();
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * One real-time object feeds both the chart and the two-item grid.
     */
    @Override
    public void showRealTimeInfo(BaseResponseInfo realTimeInfo) {
        homeRealTimeInfo = (HomeRealTimeInfo) realTimeInfo;
        gridRealTimeAdapter.setData(homeRealTimeInfo);
        realTimeChartAdapter.setData(homeRealTimeInfo);
        realTimeChartAdapter.notifyDataSetChanged();
        gridRealTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHistoryInfo(BaseResponseInfo historyInfo) {
        homeHistoryInfo = (HomeHistoryInfo) historyInfo;
        historyAdapter.setData(homeHistoryInfo);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the report URL and id from the stored event data, so a report must have come from
     * showEventInfo; MQTT messages keep whatever report was already there.
     */
    @Override
    public void openReport() {
        String pdfUrl = homeEventInfo.getData().getReport().getUrl();
        String reportId = homeEventInfo.getData().getReport().getReportId();
        // Reports are looked up under basePath + "/temp/", using the name FileUtils takes from the
        // URL with "/" as the separator.
        String path = GlobalConfig.getInstance().basePath + "/temp/";
        String pdfName = FileUtils.getFileName(pdfUrl, "/");

        // Open the report directly if it is already stored locally, otherwise download it first
        Bundle bundle = new Bundle();
        if (!FileUtils.exists(path, pdfName)) {
            // The download screen gets the remote URL and report id, while the open screen gets
            // the local folder and file name instead, both along with the report id.
            bundle.putString("urlPath", pdfUrl);
            bundle.putString("reportId", reportId);
            ((HomeActivity) getHostActivity()).startActivityWithExtras(
                    DownLoadPdfActivity.class, bundle, false);
        } else {
            bundle.putString("path", path);
            bundle.putString("pdfName", pdfName);
            bundle.putString("reportId", reportId);
            ((HomeActivity) getHostActivity()).startActivityWithExtras(
                    OpenPdfActivity.class, bundle, false);
        }

    }

    /**
     * Maps types 0 to 3 onto the voltage, warning, power and wave event names; any other type
     * sends an event with neither name nor alarm type set. The host must be both a HomeActivity
     * and a TodayEventListener, and it switches to tab 2 after the event is handed over.
     */
    @Override
    public void addTodayEvent(int type, String alarmType) {
        HomeActivity activity = (HomeActivity) getHostActivity();
        TodayEventInfo eventInfo = new TodayEventInfo();

        TodayEventListener listener = (TodayEventListener) getHostActivity();
        if (type == 0) {
            eventInfo.setEventName(getResources().getString(R.string.tv_home_page_today_event_name_voltage));
            eventInfo.setAlarmType(alarmType);
        } else if (1 == type) {
            eventInfo.setEventName(getResources().getString(R.string.tv_home_page_today_event_name_warning));
            eventInfo.setAlarmType(alarmType);
        } else if (2 == type) {
            eventInfo.setEventName(getResources().getString(R.string.tv_home_page_today_event_name_power));
            eventInfo.setAlarmType(alarmType);
        } else if (3 == type) {
            eventInfo.setEventName(getResources().getString(R.string.tv_home_page_today_event_name_wave));
            eventInfo.setAlarmType(alarmType);
        }
        listener.onEventAdded(eventInfo);
        activity.setCurrentTab(2);
    }

    /**
     * A non-empty post re-requests only the event info, which carries the report data; empty or
     * null posts are ignored.
     */
    @Subscriber(tag = "refresh_pdf_state")
    public void refreshPdfStatus(String result) {
        if (StringUtils.isNotEmpty(result)) {
            ((HomePagePresenter) presenter).requestEventInfo((BaseActivity) getHostActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both @Subscriber methods from receiving posts once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the transparent status bar on every change, whether the fragment is hidden or
        // shown.
        StatusBarUtils.setColor(
                getHostActivity(), getResources().getColor(R.color.transparent));
        super.onHiddenChanged(hidden);
    }

    /**
     * Implemented by the host activity; addTodayEvent casts the host to this type and passes it
     * the built event.
     */
    public interface TodayEventListener {
        void onEventAdded(TodayEventInfo eventInfo);
    }

    /**
     * A pull-down repeats the same three requests that onResumeHook makes.
     */
    private class RefreshListener implements HomePagePullToRefreshLayout.OnPullListener {
        @Override
        public void onRefresh(HomePagePullToRefreshLayout refreshView) {
            ((HomePagePresenter) presenter).requestEventInfo((BaseActivity) getHostActivity());
            ((HomePagePresenter) presenter).requestRealTimeInfo((BaseActivity) getHostActivity());
            ((HomePagePresenter) presenter).requestHistoryInfo((BaseActivity) getHostActivity());
            // Finishes the refresh state right after the requests are issued, not from the show
            // callbacks.
            refreshView.refreshFinish(0);
        }

        @Override
        public void onLoadMore(HomePagePullToRefreshLayout pullToRefreshLayout) {
        }
    }
}
