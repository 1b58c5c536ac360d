/*
 * Supplies a fragment's bitmap for the running page's merged share image.
 */
package useenergy.fannneng.com.running.view

import android.graphics.Bitmap

interface IShareBitmap {

    fun getShareBitmap(): Bitmap
}
