/*
 * Links the EleTransFragment's SlideWebView scroll callbacks to its pull-to-refresh layout. Every
 * scroll change disables pull-down and onStart restores it, while onEnd does nothing.
 */
package useenergy.fannneng.com.running.view

import com.torrelix.useenergy.lib_commom.ui.cutomview.SlideWebView
import kotlinx.android.synthetic.main.fragment_steam.*

class EleTransScrollListener(private val fragment: EleTransFragment) :  SlideWebView.OnScrollInterface {


    override fun onSChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        fragment.prlRefresh.setPullDownEnable(false)
    }

    override fun onEnd() {

    }

    override fun onStart() {
        // Restored to the fragment's pullDownEnabled setting, not forced on.
        fragment.prlRefresh.setPullDownEnable(fragment.pullDownEnabled)
    }

}
