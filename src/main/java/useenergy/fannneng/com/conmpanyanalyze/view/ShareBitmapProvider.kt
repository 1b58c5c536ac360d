package useenergy.fannneng.com.conmpanyanalyze.view

import android.graphics.Bitmap

/**
 * fragment分享bitmap
 */
interface ShareBitmapProvider {

    /**
     * Returns this page's part of the shared image, placed below the activity header.
     */
    fun getShareBitmap(): Bitmap
}
