/*
 * Maps ShareDialog buttons onto the owning activity: confirming shares the stored bitmap through
 * its wxShareUtils, and cancelling dismisses its shareDialog.
 */
package com.torrelix.useenergy.lib_commom.ui.activity;

import android.graphics.Bitmap;

import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;

final class ShareDialogListener implements ShareDialog.OnShareDialogListener {
  final BaseActivity activity;

  final Bitmap bitmap;

  ShareDialogListener(BaseActivity baseActivity, Bitmap shareBitmap) {
    super();
    activity = baseActivity;
    bitmap = shareBitmap;
  }

  @Override
  public final void onTrue() {
    activity.wxShareUtils.shareImage(bitmap);
  }

  @Override
  public final void onCopy() {
  }

  @Override
  public final void onCancel() {
    activity.shareDialog.dismiss();
  }
}
