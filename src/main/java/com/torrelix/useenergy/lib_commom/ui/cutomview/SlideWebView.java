package com.torrelix.useenergy.lib_commom.ui.cutomview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滑动状态的WebView
 */
public class SlideWebView extends WebView {

  public SlideWebView(Context context) {
    super(context);
  }

  public SlideWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SlideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public OnScrollInterface mScrollInterface;

  /**
   * 滑动到底端、顶端或其它位置时分别回调
   */
  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // A listener must be set through setOnCustomScroolChangeListener before any scroll, since
    // every branch calls it.
    super.onScrollChanged(l, t, oldl, oldt);
    // Content height is scaled to screen pixels and compared with the visible bottom edge, and
    // onEnd fires when they are less than a pixel apart (a fractional scale gives a fractional
    // height). Bottom is checked before top, so content as tall as the view reports onEnd at
    // scroll 0.
    if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
      System.out.println("WebView滑动到了底端");
      mScrollInterface.onEnd();
    } else if (getScrollY() == 0) {
      mScrollInterface.onStart();
    } else {
      mScrollInterface.onSChanged(l, t, oldl, oldt);
    }
  }

  public void setOnCustomScroolChangeListener(OnScrollInterface scrollInterface) {
    this.mScrollInterface = scrollInterface;
  }

  public interface OnScrollInterface {
    void onSChanged(int l, int t, int oldl, int oldt);
    void onStart();
    void onEnd();
  }
}
