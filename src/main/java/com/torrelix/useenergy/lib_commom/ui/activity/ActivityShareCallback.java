/*
 * Share callback that each BaseActivity registers with its WxShareUtils; it keeps only a reference
 * to the owning activity.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import com.torrelix.useenergy.lib_commom.util.WxShareUtils;

final class ActivityShareCallback implements WxShareUtils.ShareCallback {
  final BaseActivity activity;

  ActivityShareCallback(BaseActivity baseActivity) {
    super();
    activity = baseActivity;
  }
}
