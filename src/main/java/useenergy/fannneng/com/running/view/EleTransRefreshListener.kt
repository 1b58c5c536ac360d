/*
 * On pull-to-refresh, ends the refresh animation at once and then reloads fragment.url in the
 * fragment's WebView, without waiting for the page.
 */
package useenergy.fannneng.com.running.view

import com.torrelix.common.pullrefresh.PullToRefreshLayout
import kotlinx.android.synthetic.main.fragment_steam.*

class EleTransRefreshListener(private val fragment: EleTransFragment) : PullToRefreshLayout.OnPullListener {
    override fun onRefresh(layout: PullToRefreshLayout) {
        fragment.prlRefresh.refreshFinish()
        fragment.webView.loadUrl(fragment.url)
    }

}
