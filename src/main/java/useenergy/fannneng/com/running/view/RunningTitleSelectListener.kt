/*
 * Switches RunningFragment's content to the child at the selected title index. Reselecting the
 * current index does nothing. Otherwise the new child replaces the shown one and currentIndex is
 * updated, which the share listener relies on.
 */
package useenergy.fannneng.com.running.view

import android.support.v4.app.Fragment
import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.customview.BigChangeTitleFix

internal class RunningTitleSelectListener(private val fragment: RunningFragment, private val fragments: List<Fragment>) : BigChangeTitleFix.OnTitleSelectListener {


    override fun onTitleSelect(index: Int) {
        if (index != fragment.currentIndex) {
            fragment.fragmentManager?.beginTransaction()?.replace(R.id.fragment_content, fragments[index])?.commit()
            fragment.currentIndex = index
        }

    }
}
