/*
 * View callbacks the energy analysis observer drives: show data, toggle the empty state, toggle
 * the error state.
 */
package com.torrelix.useenergy.analysis.presenter;

import com.torrelix.common.mvp.MvpView;

public interface AnalysisContract {
  interface AnalysisView extends MvpView {
    <E> void showData(E data);

    void setEmptyState(boolean state);

    void setErrorState(boolean state);
  }
}
