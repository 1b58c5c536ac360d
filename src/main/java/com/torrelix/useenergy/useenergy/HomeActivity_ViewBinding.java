/*
 * A Butter Knife binder that assigns HomeActivity's pager and navigation bar from the given root
 * view and sets them back to null on unbind. findRequiredViewAsType throws, naming the field, when
 * an id is missing or its view has the wrong type. A second unbind call throws
 * IllegalStateException because target has already been cleared.
 */
package com.torrelix.useenergy.useenergy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.common.slideviewpager.SlideViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", SlideViewPager.class);
    target.bnvNavigation = Utils.findRequiredViewAsType(source, R.id.bnv_navigation, "field 'bnvNavigation'", BottomNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPager = null;
    target.bnvNavigation = null;
  }
}
