/*
 * On click, moves the activity's ViewPager forward one page, then updates the arrows: next_page is
 * hidden on the last page and pre_page is shown again.
 */
package com.torrelix.useenergy.analysis.ui.activity

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.torrelix.useenergy.analysis.R

internal class NextPageClickListener(
        private val activity: AnalyzeActivity,
        private val pages: ArrayList<*>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewPager = activity.findViewById<ViewPager>(R.id.viewPager)
        viewPager.currentItem = viewPager.currentItem + 1
        // This reads the item after the move; with 3 pages, going from 1 to 2 hides the next
        // arrow.
        if (viewPager.currentItem == pages.size - 1) {
            activity.findViewById<ImageView>(R.id.next_page).visibility = View.GONE
        }
        // With a single page, the previous arrow keeps whatever visibility it had.
        if (pages.size != 1) {
            val prePage = activity.findViewById<ImageView>(R.id.pre_page)
            if (prePage.visibility == View.GONE) {
                prePage.visibility = View.VISIBLE
            }
        }
    }
}
