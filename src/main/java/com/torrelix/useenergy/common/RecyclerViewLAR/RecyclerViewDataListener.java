/*
 * Callback for a list load: items on success, or one of two failure signals.
 */
package com.torrelix.useenergy.common.RecyclerViewLAR;

import java.util.List;

/**
 * 列表数据回调
 */
public interface RecyclerViewDataListener<T> {
    void onDataLoaded(List<T> list);

    void onDataError();

    /**
     * @param code 总页数
     */
    void onLoadError(int code);
}
