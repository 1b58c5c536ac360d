package com.torrelix.useenergy.gassa.ui.fragment

import android.graphics.Bitmap

/**
 * Implemented by fragments whose current content can be exported as one image for sharing.
 */
interface ShareableFragment {
    fun getShareBitmap(): Bitmap

}
