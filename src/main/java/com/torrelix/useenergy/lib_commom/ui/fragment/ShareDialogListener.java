/*
 * Handles the share dialog's buttons. Cancel dismisses the fragment's current dialog, confirm
 * shares the merged bitmap captured at construction through wxShareUtils, and copy does nothing.
 */
package com.torrelix.useenergy.lib_commom.ui.fragment;

import android.graphics.Bitmap;

import com.torrelix.useenergy.lib_commom.ui.cutomview.ShareDialog;

/**
 * function:  分享弹窗按钮事件
 */
final class ShareDialogListener implements ShareDialog.OnShareDialogListener {
  final BaseFragment fragment;

  final Bitmap bitmap;

  ShareDialogListener(BaseFragment baseFragment, Bitmap shareBitmap) {
    fragment = baseFragment;
    bitmap = shareBitmap;
  }

  @Override
  public final void onCancel() {
    fragment.shareDialog.dismiss();
  }

  @Override
  public final void onCopy() {
  }

  @Override
  public final void onTrue() {
    fragment.wxShareUtils.shareImage(bitmap);
  }
}
