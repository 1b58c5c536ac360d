/*
 * On pull-to-refresh, reloads the GasFragment's WebView and ends the refresh animation straight
 * away, without waiting for the page to load.
 */
package useenergy.fannneng.com.running.view

import com.torrelix.common.pullrefresh.PullToRefreshLayout
import kotlinx.android.synthetic.main.fragment_gas.*

class GasRefreshListener(private val fragment: GasFragment) : PullToRefreshLayout.OnPullListener {
    override fun onRefresh(layout: PullToRefreshLayout) {
        fragment.webView.reload()
        layout.refreshFinish()
    }

}
