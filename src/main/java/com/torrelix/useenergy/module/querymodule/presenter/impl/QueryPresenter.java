/*
 * Fetches the notice-type dictionary and pages of notices through a Retrofit QueryApi. Each stream
 * does its network work on Rx's io scheduler, delivers on the main thread and is bound to the
 * given fragment's lifecycle, so results stop once that fragment ends. The dictionary goes to the
 * attached QueryView, but a notice page goes straight to the list fragment passed in rather than
 * to the view. For either call, an unsuccessful or data-less response and a thrown error both end
 * in onDataError on their receiver.
 */
package com.torrelix.useenergy.module.querymodule.presenter.impl;

import android.annotation.SuppressLint;

import com.torrelix.common.net.RetrofitManager;
import com.torrelix.common.utils.SpUtils;
import com.torrelix.useenergy.common.RecyclerViewLAR.BaseRecyclerViewRALFragment;
import com.torrelix.useenergy.common.basemvp.presenter.BasePresenter;
import com.torrelix.useenergy.common.basemvp.view.fragment.BaseFragment;
import com.torrelix.useenergy.common.bean.BaseListResponseInfo;
import com.torrelix.useenergy.common.bean.Notice;
import com.torrelix.useenergy.common.bean.NoticeDict;
import com.torrelix.useenergy.common.bean.NoticeEntity;
import com.torrelix.useenergy.module.querymodule.model.QueryApi;
import com.torrelix.useenergy.module.querymodule.view.contract.QueryView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * description：报警查询：通知类型字典与分页的通知列表
 */
public class QueryPresenter extends BasePresenter<QueryView> {

    /**
     * One API proxy per presenter, created from the shared RetrofitManager when the presenter is
     * built.
     */
    private final QueryApi api = RetrofitManager.getInstance().create(QueryApi.class);

    /**
     * 加载通知类型字典，结果交给 onNoticeDictsLoaded，失败交给 onDataError（重试时再加载）
     */
    @SuppressLint("CheckResult")
    public void loadNoticeDicts(BaseFragment fragment) {
        api.getNoticeDict()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(fragment.<BaseListResponseInfo<NoticeDict>>bindToLifecycle())
                .subscribe(new Consumer<BaseListResponseInfo<NoticeDict>>() {
                    @Override
                    public void accept(BaseListResponseInfo<NoticeDict> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            view.onNoticeDictsLoaded(response.getData());
                        } else {
                            view.onDataError();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.onDataError();
                    }
                });
    }

    /**
     * 查询 [start, end) 内类型在 codes 中的通知的第 pageIndex 页。列表交给 onDataLoaded；
     * 这是最后一页（或已超过）时再以总页数调 onLoadError，显示到底的 footer。
     */
    @SuppressLint("CheckResult")
    public void queryNotices(String start, String end, List<String> codes, int pageSize, final int pageIndex,
                             final BaseRecyclerViewRALFragment<?, ?, Notice> listener) {
        Map<String, Object> map = new HashMap<>();
        // cusId is read from shared preferences on every call, so the currently stored customer is
        // used without rebuilding the presenter.
        map.put("cusId", SpUtils.getString("cusid"));
        map.put("startTime", start);
        map.put("endTime", end);
        map.put("codes", codes);
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        api.getNotices(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(listener.<NoticeEntity>bindToLifecycle())
                .subscribe(new Consumer<NoticeEntity>() {
                    @Override
                    public void accept(NoticeEntity response) {
                        NoticeEntity entity = response.getData();
                        if (!response.isSuccess() || entity == null) {
                            listener.onDataError();
                            return;
                        }
                        // Rows are delivered before the end check, so the last page's rows still
                        // show.
                        listener.onDataLoaded(entity.getAlert());
                        // pageIndex at or past pageCount marks the end: with pageIndex 3 and
                        // pageCount 3, page 3's rows are shown and then onLoadError(3) switches to
                        // the end footer; pageIndex 2 of 3 calls nothing more.
                        if (pageIndex >= entity.getPageCount()) {
                            listener.onLoadError(entity.getPageCount());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        listener.onDataError();
                    }
                });
    }
}
