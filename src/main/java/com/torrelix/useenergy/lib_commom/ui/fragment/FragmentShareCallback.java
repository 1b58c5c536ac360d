/*
 * Share callback handed to WxShareUtils. It declares no methods of its own and only keeps the
 * fragment.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import com.torrelix.useenergy.lib_commom.util.WxShareUtils;

/**
 * function:  分享回调
 */
final class FragmentShareCallback implements WxShareUtils.ShareCallback {
  final BaseFragment fragment;

  FragmentShareCallback(BaseFragment baseFragment) {
    fragment = baseFragment;
  }
}
