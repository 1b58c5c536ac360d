/*
 * Loads one gas unit page into a WebView. The address is built from the stored values
 * "running_h5_url", "cusid" and "token" plus the `gasTyps` and `index` arguments. `create` puts
 * those two values into the arguments Bundle, and `initArguments` reads them back to build `url`.
 * `initData` then configures the WebView, loads `url` and attaches a `WebViewJavascriptBridge`
 * named "control" that reports to `GasHandler`. `initViews` wires the pull and scroll listeners to
 * this fragment.
 */
package useenergy.fannneng.com.running.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_gas.*
import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

class GasFragment : BaseFragment(), IShareBitmap {
    private val handler = GasHandler(this)
    /**
     * Replaced in `initArguments` by `getInt`, which returns 0, not 1, when the Bundle lacks
     * "gasTyps".
     */
    var gasType = 1
    //1供应单元2核算单元3销售单元
    var index = -1
    /**
     * Remains null if the fragment has no arguments, because only `initArguments` assigns it.
     */
    private var url: String? = null
    private var bridge: WebViewJavascriptBridge? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_gas
    }

    override fun initArguments() {
        super.initArguments()
        arguments?.let {
            index = it.getInt("index")
            gasType = it.getInt("gasTyps")
            // For example, with base B, customer C, token T, gasType 2 and index 3, the result is
            // "B/#/gasUnit?platform=android&custId=C&token=T&gasTyps=2&distinguishId=3".
            url = SpUtils.getString("running_h5_url") + "/#/gasUnit?platform=android&custId=" +
                SpUtils.getString("cusid") + "&token=" + SpUtils.getString("token") +
                "&gasTyps=" + gasType + "&distinguishId=" + index
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        super.initData()
        // Only pull-up is switched off; pull-down keeps the layout's own setting.
        prlRefresh.setPullUpEnable(false)
        webView.settings.apply {
            javaScriptEnabled = true
//设置缓存的模式
            cacheMode = WebSettings.LOAD_NO_CACHE
//设置网页的编码格式
            defaultTextEncodingName = "utf-8"
//将图片调整到适合webview的大小
            useWideViewPort = false
            // 设置可以支持缩放
            setSupportZoom(true)
//自适应屏幕
            setUseWideViewPort(true)
            setLoadWithOverviewMode(true)
            saveFormData = false
            domStorageEnabled = true
            allowContentAccess = true
            setLoadWithOverviewMode(true);
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        // Keeps all navigation inside this WebView and cancels the load on any certificate error.
        webView.webViewClient = StrictSslWebViewClient()
        webView.webChromeClient = ProgressWebChromeClient()
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.isHorizontalScrollBarEnabled = false
        webView.isVerticalScrollBarEnabled = false
        webView.loadUrl(url)
        // Kept in a field as well as passed to `addJavascriptInterface`.
        bridge = WebViewJavascriptBridge(webView, handler, appCompatActivity)
        webView.addJavascriptInterface(bridge!!, "control")
    }

    override fun initViews() {
        super.initViews()
        prlRefresh.setOnPullListener(GasRefreshListener(this))
        webView.setOnCustomScroolChangeListener(GasScrollListener(this))
    }

    override fun getShareBitmap(): Bitmap {
        return ScreenshotUtils.captureWebView(webView)
    }

    private inner class StrictSslWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }
    }

    private inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.removeAllViews()
        webView?.destroy()
        // Drops any pending enter message so the handler does not deliver it after the WebView is
        // destroyed.
        handler.removeMessages(WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_ENTER)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    companion object Factory {
        /**
         * The keys "index" and "gasTyps" must match the keys that `initArguments` reads.
         */
        fun create(index: Int, gasTyps: Int): GasFragment {
            return GasFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putInt("gasTyps", gasTyps)
                }
            }
        }

    }
}
