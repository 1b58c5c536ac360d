/*
 * Renders views into new ARGB_8888 bitmaps and stacks two bitmaps vertically. Each capture sizes
 * the bitmap, fills it white so transparent parts come out white, then lets the view draw itself.
 * A zero width or height is raised to 1 because createBitmap rejects zero sizes.
 */
package com.torrelix.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 截图
 */
public final class ScreenshotUtils {
    private ScreenshotUtils() {
    }

    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 截取整个内容高度（含滚动出屏幕的部分）
     */
    public static Bitmap captureViewGroup(ViewGroup viewGroup) {
        // Height is the sum of the children's heights, which equals the full content only when the
        // children are stacked vertically. Margins and padding are not counted.
        int height = 0;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            height += viewGroup.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(viewGroup.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        viewGroup.draw(canvas);
        return bitmap;
    }

    /**
     * 截取网页的整个内容高度
     */
    public static Bitmap captureWebView(WebView webView) {
        // Content height is scaled by display density into pixels, and the visible height is the
        // floor for short pages. For example, content height 2000 at density 3 gives 6000 px.
        int height = Math.max((int) (webView.getContentHeight() * webView.getResources().getDisplayMetrics().density), webView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(webView.getWidth(), 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }

    /**
     * 上下拼接两张图
     */
    public static Bitmap mergeBitmaps(Bitmap top, Bitmap bottom) {
        // The result is as wide as the wider image, so the narrower one is left-aligned with white
        // to its right. bottom starts right below top.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }
}
