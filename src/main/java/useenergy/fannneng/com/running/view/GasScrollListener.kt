/*
 * Ties the GasFragment's SlideWebView scrolling to pull-to-refresh. Each scroll change disables
 * pull-down, onStart re-enables it unconditionally, and onEnd does nothing.
 */
package useenergy.fannneng.com.running.view

import com.torrelix.useenergy.lib_commom.ui.cutomview.SlideWebView
import kotlinx.android.synthetic.main.fragment_gas.*

class GasScrollListener(private val fragment: GasFragment) : SlideWebView.OnScrollInterface {
    override fun onSChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        fragment.prlRefresh.setPullDownEnable(false)
    }

    override fun onEnd() {

    }

    override fun onStart() {
        fragment.prlRefresh.setPullDownEnable(true)
    }

}
