/*
 * Builds a share image on tap. It captures the app bar and the tab content area and stacks them,
 * then adds the bitmap of the page the ViewPager currently shows. The result goes to the
 * activity's share dialog. Every view is captured at tap time, so the image shows what is on
 * screen then.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.RelativeLayout
import com.torrelix.common.utils.ScreenshotUtils
import useenergy.fannneng.com.conmpanyanalyze.R
import useenergy.fannneng.com.running.view.IShareBitmap

/**
 * shareList must line up with the ViewPager pages, and each item must be a IShareBitmap, or
 * the cast throws on tap.
 */
internal class ShareClickListener(private val activity: AnalyzeActivity, private val shareList: ArrayList<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        val top = activity.findViewById<AppBarLayout>(R.id.ablAppbarLayout)
        val topBitmap = ScreenshotUtils.captureView(top)

        val bottom = activity.findViewById<RelativeLayout>(R.id.tablayout_content)

        val bottomBitmap = ScreenshotUtils.captureView(bottom)

        var mergeBitmap = ScreenshotUtils.mergeBitmaps(topBitmap, bottomBitmap)
        var viewpager = activity.findViewById<ViewPager>(R.id.viewpager)
        // currentItem indexes shareList directly, so page 2 takes the third list item.
        var page = shareList[viewpager.currentItem]
        mergeBitmap = ScreenshotUtils.mergeBitmaps(mergeBitmap, (page as IShareBitmap).getShareBitmap())
        activity.showShareDialog(mergeBitmap)
    }
}
