/*
 * Click handler that moves the guide pager from the page at the given index to the next one.
 */
package com.torrelix.useenergy.guide

import android.view.View
import kotlinx.android.synthetic.main.activity_guide.*

internal class NextPageListener(private val activity: GuideActivity,
                                private val index: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.vpViewPager.currentItem = index + 1
    }
}
