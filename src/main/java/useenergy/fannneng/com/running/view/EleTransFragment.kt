/*
 * Hosts a WebView page and reports its own `url`, pull-to-refresh and finish-button settings
 * through public fields that `newInstance` fills before the fragment is attached. `initData` reads
 * those fields, sets up the pull layout and the WebView, registers a `WebViewJavascriptBridge`
 * under the name "control" that reports to `EleTransHandler`, and loads `url`. Pull gestures go to
 * `EleTransRefreshListener` and scroll changes go to `EleTransScrollListener`, both given this
 * fragment. `buildQueryUrl` builds a query string from the stored customer id and token plus extra
 * entries. `getShareBitmap` captures the WebView for sharing.
 */
package useenergy.fannneng.com.running.view

import android.graphics.Bitmap
import android.net.http.SslError
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torrelix.common.utils.ScreenshotUtils
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_steam.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

class EleTransFragment : BaseFragment(), IShareBitmap {
    /**
     * Passed to the JavaScript bridge, so calls from the page arrive at this fragment through this
     * handler.
     */
    private val handler = EleTransHandler(this)
    override fun getLayoutId(): Int {
        return R.layout.fragment_steam
    }

    override fun getShareBitmap(): Bitmap {
        return ScreenshotUtils.captureWebView(webView)
    }

    override fun initData() {
        super.initData()
        // Unless keepEventBus is set, the fragment leaves the default EventBus here, so
        // refreshPage only gets REFRESH_LAST_PAGE when created with keepEventBus = true.
        if(!keepEventBus){
            EventBus.getDefault().unregister(this)
        }
        if(showFinishView){
            finishView.visibility = View.VISIBLE
            finishView.setOnClickListener {
                activity?.onBackPressed()
            }
        }else{
            finishView.visibility = View.GONE
        }
        // Pull-up is always off here, and pull-down follows `pullDownEnabled`, which is true by
        // default.
        prlRefresh.setOnPullListener(EleTransRefreshListener(this))
        prlRefresh.setPullUpEnable(false)
        prlRefresh.setPullDownEnable(pullDownEnabled)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val webSetting = webView.settings
        webSetting.javaScriptEnabled = true
        webSetting.domStorageEnabled = true
        webView.isHorizontalScrollBarEnabled = true
        webView.isVerticalScrollBarEnabled = false
        // The interface is added before `loadUrl`, so scripts on the first loaded page can already
        // reach the "control" object.
        webView.addJavascriptInterface(WebViewJavascriptBridge(webView, handler, appCompatActivity), "control")
        webView.loadUrl(url)
        webView.setOnCustomScroolChangeListener(EleTransScrollListener(this))
        webView.webViewClient = StrictSslWebViewClient()
    }

    /**
     * Reloads the page the WebView currently shows, which after in-page navigation may differ from
     * `url`, while `refresh` loads `url` again.
     */
    @Subscriber(tag = "REFRESH_LAST_PAGE")
    fun refreshPage(needRefresh:Boolean) {
        webView.reload()
    }

    private inner class StrictSslWebViewClient : WebViewClient() {

        /**
         * Returning true after loading the request keeps every navigation inside this WebView
         * instead of passing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }

        /**
         * Cancelling rejects the load on any certificate error instead of showing the page.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            handler?.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.removeAllViews()
        webView?.destroy()
    }

    /**
     * Starts again from the configured `url` and discards wherever the user has navigated.
     */
    fun refresh(view:View){
        webView.loadUrl(url)
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object Factory {
        /**
         * Only these five fields are set here; showFinishView stays false unless it is set after
         * newInstance.
         */
        fun newInstance(url: String,viewPager:ViewPager?,position:Int,keepEventBus:Boolean=false,pullDownEnabled:Boolean=true): EleTransFragment {
            val fragment = EleTransFragment()
            fragment.url = url
            fragment.viewPager = viewPager
            fragment.position = position
            fragment.pullDownEnabled = pullDownEnabled
            fragment.keepEventBus = keepEventBus
            return fragment
        }

        /**
         * Keys and values are joined in map iteration order. For example, with the map {a=1, b=2},
         * the builder holds "a=1&b=2&" and the trailing '&' is cut, which gives
         * "?platform=android&custId=C&token=T&a=1&b=2". A null map returns only the base part, but
         * an empty map still appends a lone '&'.
         */
        fun buildQueryUrl(queryMap: Map<String, Any>?): String {
            var url = String.format("?platform=android&custId=%s&token=%s", SpUtils.getString("cusid"), SpUtils.getString("token"))
            if (queryMap == null) {
                return url
            }
            val builder = StringBuffer()
            queryMap.forEach {
                val stringBuilder = StringBuilder()
                stringBuilder.append(it.key).append("=").append(it.value)
                builder.append(stringBuilder.toString())
                builder.append("&")
            }
            var resStr = builder.toString()
            if (resStr.endsWith("&")) {
                resStr = resStr.substring(0, resStr.length - 1)
            }
            url += "&$resStr"
            return url
        }
    }

    /**
     * `initData` reads these fields, so they must be set before the view is created; `url` stays
     * empty if `newInstance` is not used.
     */
    var url = ""
    var pullDownEnabled = true
    var keepEventBus = false
    var viewPager:ViewPager?=null
    var position = -1
    var showFinishView = false
}
