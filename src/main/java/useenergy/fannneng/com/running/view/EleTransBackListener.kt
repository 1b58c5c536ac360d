/*
 * Click handler that finishes the EleTransFragment's host activity, if it has one.
 */
package useenergy.fannneng.com.running.view

import android.view.View

internal class EleTransBackListener(private val fragment: EleTransFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.activity?.finish()
    }
}
