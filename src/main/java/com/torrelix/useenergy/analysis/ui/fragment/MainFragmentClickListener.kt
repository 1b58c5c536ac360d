/*
 * Forwards every click on its view to AnalysisMainFragment.shareCurrentScreen.
 */
package com.torrelix.useenergy.analysis.ui.fragment

import android.view.View

internal class MainFragmentClickListener(private val mainFragment: AnalysisMainFragment): View.OnClickListener {

    override fun onClick(view: View) {
        mainFragment.shareCurrentScreen()
    }
}
