/*
 * On click, moves the activity's ViewPager back one page, then updates the arrows: pre_page is
 * hidden on the first page and next_page is shown again.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.torrelix.useenergy.analysis.R

internal class PrevPageClickListener(
        private val activity: AnalyzeActivity,
        private val pages: ArrayList<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        //上一页
        val viewPager = activity.findViewById<ViewPager>(R.id.viewPager)
        viewPager.currentItem = viewPager.currentItem - 1
        // This reads the item after the move; going from page 1 to 0 hides the previous arrow.
        if (viewPager.currentItem == 0) {
            activity.findViewById<ImageView>(R.id.pre_page).visibility = View.GONE
        }
        // With a single page, the next arrow keeps whatever visibility it had.
        if (pages.size != 1) {
            val nextPage = activity.findViewById<ImageView>(R.id.next_page)
            if (nextPage.visibility == View.GONE) {
                nextPage.visibility = View.VISIBLE
            }
        }
    }
}
