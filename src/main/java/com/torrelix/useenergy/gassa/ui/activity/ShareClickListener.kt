/*
 * Builds one bitmap for sharing by stacking, in order, the app bar capture, the content capture
 * and the current page's own bitmap, then hands it to the activity's share dialog.
 */
package com.torrelix.useenergy.gassa.ui.activity

import android.view.View
import com.torrelix.common.utils.ScreenshotUtils
import kotlinx.android.synthetic.main.activity_gassa.*
import useenergy.fannneng.com.running.view.IShareBitmap

class ShareClickListener constructor(private val activity: GasSAActivity) : View.OnClickListener{
    override fun onClick(v: View?) {

        val bitmapHead = ScreenshotUtils.captureView(activity.ablAppbarLayout)
        val bitmapContent = ScreenshotUtils.captureView(activity.tablayout_content)


        val bitmap = ScreenshotUtils.mergeBitmaps(bitmapHead, bitmapContent)

        // The cast fails if the adapter's primary page does not implement IShareBitmap.
        val shareableFragment = activity.mViewPagerAdapter.primaryFragment as IShareBitmap

        val result = ScreenshotUtils.mergeBitmaps(bitmap, shareableFragment.getShareBitmap())

        activity.showShareDialog(result)
    }
}
