/*
 * Fills OpenPdfActivity's PDF view and page-text fields from the source layout, and throws if
 * either id is missing. unbind nulls them both. It sets no click listeners, so it has none to
 * detach.
 */
package com.torrelix.useenergy.module.homepagemodule.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrelix.useenergy.R;
import com.github.barteksc.pdfviewer.PDFView;

public class OpenPdfActivity_ViewBinding<T extends OpenPdfActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OpenPdfActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewShowPdf = Utils.findRequiredViewAsType(source, R.id.pdf_view_show, "field 'viewShowPdf'", PDFView.class);
    target.pdfPageTv = Utils.findRequiredViewAsType(source, R.id.tv_pdf_page, "field 'pdfPageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewShowPdf = null;
    target.pdfPageTv = null;

    this.target = null;
  }
}
