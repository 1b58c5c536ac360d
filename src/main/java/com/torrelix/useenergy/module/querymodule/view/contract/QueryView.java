package com.torrelix.useenergy.module.querymodule.view.contract;

import com.torrelix.useenergy.common.basemvp.view.mvpview.BaseMvpView;
import com.torrelix.useenergy.common.bean.NoticeDict;

import java.util.List;

/**
 * description：报警查询
 */
public interface QueryView extends BaseMvpView {

    /**
     * 通知类型字典加载完成
     */
    void onNoticeDictsLoaded(List<NoticeDict> data);

    /**
     * 加载失败（字典或列表）
     */
    void onDataError();
}
