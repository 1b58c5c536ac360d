/*
 * Ties one presenter to the BaseActivity lifecycle. It is created and attached in the
 * initPresenter hook during onCreate, attached again on every onResume, and detached in onDestroy
 * after the superclass teardown.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import com.torrelix.common.mvp.MvpPresenter;
import com.torrelix.common.mvp.MvpView;

/**
 * 带有一个Presenter的Activity基类
 */
@SuppressWarnings({

  "unchecked", "SameParameterValue"
})
public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseActivity implements MvpView {
  protected P presenter;

  /**
   * 创建Presenter
   */
  protected abstract P createPresenter();

  @Override
  protected void initPresenter() {
    super.initPresenter();
    presenter = createPresenter();
    presenter.attachView(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    presenter.attachView(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }
}
