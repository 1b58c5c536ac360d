/*
 * Shows a fixed web page in a WebView with JavaScript and DOM storage turned on.
 */
package useenergy.fannneng.com.running.view

import android.webkit.WebView
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import useenergy.fannneng.com.running.R

class SteamFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_steam

    override fun hasTitleBar(): Boolean = false
    private val url: String = "http://h5-dev.energy-app.example/#/electricSystem"
    lateinit var mWebView: WebView

    override fun initData() {
        super.initData()
        // The fragment's view must already exist here, since it is asserted non-null. mWebView is
        // lateinit, so it is unset until initData runs.
        mWebView = view!!.findViewById(R.id.webView)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.domStorageEnabled = true
        mWebView.loadUrl(url)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
