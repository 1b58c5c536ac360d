/*
 * Replaces the main fragment's content container with the child fragment at the selected title
 * index, using the child fragment manager.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.support.v4.app.Fragment
import com.torrelix.useenergy.analysis.R
import useenergy.fannneng.com.running.view.customview.BigChangeTitleFix

internal class TitleSelectListener(private val mainFragment: AnalysisMainFragment, private val fragments: ArrayList<Fragment>): BigChangeTitleFix.OnTitleSelectListener{

    override fun onTitleSelect(index: Int) {
        // Selecting the index already shown does nothing, and currentIndex changes only after a
        // replacement is committed.
        if (index != mainFragment.currentIndex) {
            mainFragment.childFragmentManager.beginTransaction().replace(R.id.fragment_main_content, fragments[index]).commit()
            mainFragment.currentIndex = index
        }
    }

}
