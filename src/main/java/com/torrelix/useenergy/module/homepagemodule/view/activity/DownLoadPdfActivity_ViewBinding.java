/*
 * Connects DownLoadPdfActivity's annotated fields to the views in the source layout. Clicks on the
 * stop, download and re-download views go to the activity's onClick. unbind clears every field and
 * listener, and a second call throws.
 */
package com.torrelix.useenergy.module.homepagemodule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;

public class DownLoadPdfActivity_ViewBinding<T extends DownLoadPdfActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View stopDownloadView;

  private View downloadView;

  private View reDownloadView;

  @UiThread
  public DownLoadPdfActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted description names the field in the error message.
    target.pdfProgressTv = Utils.findRequiredViewAsType(source, R.id.tv_pdf_progress, "field 'pdfProgressTv'", TextView.class);
    target.downloadProgressPb = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'downloadProgressPb'", ProgressBar.class);
    // Looked up as a plain View first, so the same reference can be cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_stop_download, "field 'stopDownloadIv' and method 'onClick'");
    target.stopDownloadIv = Utils.castView(view, R.id.iv_stop_download, "field 'stopDownloadIv'", ImageView.class);
    stopDownloadView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap within one frame calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.downloadSetLl = Utils.findRequiredViewAsType(source, R.id.ll_download_set, "field 'downloadSetLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_download, "field 'downloadBtn' and method 'onClick'");
    target.downloadBtn = Utils.castView(view, R.id.bt_download, "field 'downloadBtn'", Button.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_re_download, "field 'reDownloadBtn' and method 'onClick'");
    target.reDownloadBtn = Utils.castView(view, R.id.bt_re_download, "field 'reDownloadBtn'", Button.class);
    reDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so this check makes a second unbind fail instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pdfProgressTv = null;
    target.downloadProgressPb = null;
    target.stopDownloadIv = null;
    target.downloadSetLl = null;
    target.downloadBtn = null;
    target.reDownloadBtn = null;

    // Removing the listeners drops the views' references to the activity, which each anonymous
    // listener captures.
    stopDownloadView.setOnClickListener(null);
    stopDownloadView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    reDownloadView.setOnClickListener(null);
    reDownloadView = null;

    this.target = null;
  }
}
