/*
 * Serves a fixed list of prebuilt views as pager pages, attaching the view at a position when the
 * pager asks for it and detaching it when that page is dropped.
 */
package com.torrelix.useenergy.guide

import android.support.v4.view.PagerAdapter
import android.support.v7.widget.AppCompatImageView
import android.view.View
import android.view.ViewGroup

class GuideAdapter(private var pageViews: List<AppCompatImageView>) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key that instantiateItem returns for a page is the view itself, so plain equality
        // matches a page to its key.
        return view == obj
    }

    override fun getCount(): Int {
        return pageViews.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = pageViews[position]
        container.addView(view)
        return view
    }
}
