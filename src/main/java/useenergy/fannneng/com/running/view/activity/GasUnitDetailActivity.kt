/*
 * Shows one gas unit's details as a web page in a WebView, with a progress bar and a close icon.
 * The page address joins the stored H5 base address, customer id and token with the id, item index
 * and gas type from the launching intent. initViews builds that address, initPresenter configures
 * and loads the WebView and exposes a JavaScript bridge, and initData wires the close icon. The
 * bridge shares messageHandler with FinishMessageHandler, so a back message from the page finishes
 * the activity.
 */
package useenergy.fannneng.com.running.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.ui.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_gas_unit_detail.*

import useenergy.fannneng.com.running.R
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

class GasUnitDetailActivity : BaseActivity() {

    private var jsBridge: WebViewJavascriptBridge? = null
    /**
     * Read once, when the activity object is created, so later changes to the stored values are
     * not seen by this instance.
     */
    private val baseUrl =
        "${SpUtils.getString("running_h5_url")}/#/gasUnitDetail?platform=android&custId=${SpUtils.getString(
            "cusid"
        )}&token=${SpUtils.getString("token")}"
    private var detailUrl: String? = null
    private var messageHandler: Handler? = FinishMessageHandler(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_gas_unit_detail
    }

    override fun initViews() {
        super.initViews()

        val bundle = intent.extras
        // A missing id gives -1, a missing gasTyps gives 0, and a missing index is written as null
        // in the URL.
        val distinguishId = bundle.getInt("distinguishId", -1)
        val index = bundle.getString("index")
        val gasTypes = bundle.getInt("gasTyps")
        // For example id 5, index "2" and gasTyps 1 append
        // &distinguishId=5&gasItemIndex=2&gasTyps=1 to baseUrl.
        detailUrl = "$baseUrl&distinguishId=$distinguishId&gasItemIndex=$index&gasTyps=$gasTypes"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initPresenter() {
        super.initPresenter()

        val webSettings = wvWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultTextEncodingName = "utf-8"

        webSettings.useWideViewPort = false // 是否支持视图窗口
        webSettings.setSupportZoom(true) // 是否支持缩放

        webSettings.useWideViewPort = true// 是否自适应屏幕大小
        webSettings.loadWithOverviewMode = true // 自适应屏幕大小

        webSettings.saveFormData = false // 保存表单数据
        webSettings.setDomStorageEnabled(true) // DOM Storage
        webSettings.allowContentAccess = true // 是否允许访问内容

        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        wvWebView.webViewClient = WebViewUrlClient()
        wvWebView.webChromeClient = ProgressChromeClient()
        wvWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        wvWebView.isHorizontalScrollBarEnabled = false
        wvWebView.isVerticalScrollBarEnabled = false

        // Relies on initViews having already set detailUrl.
        wvWebView.loadUrl(detailUrl)
        jsBridge = WebViewJavascriptBridge(wvWebView, messageHandler, currentActivity)
        // Pages reach the bridge as window.control; it shares messageHandler, where a message with
        // what JAVASCRIPT_BRIDGE_HANDLER_BACK closes this screen.
        wvWebView.addJavascriptInterface(jsBridge!!, "control")
    }

    override fun initData() {
        super.initData()
        ivFinishIcon.setOnClickListener(FinishClickListener(this))
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    private inner class WebViewUrlClient : WebViewClient() {
        /**
         * Loads every requested link in this same WebView; returning true tells the WebView the
         * host has handled it, so no other app opens the link.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            view?.loadUrl(request?.url.toString())
            return true
        }
    }

    private inner class ProgressChromeClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // The bar hides only at exactly 100; any lower value shows it and sets its progress.
            if (100 == newProgress) {
                pbProgress.visibility = View.GONE//加载完成
            } else {
                pbProgress.visibility = View.VISIBLE
                pbProgress.progress = newProgress
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy is called on the WebView.
        if (wvWebView != null) {
            wvWebView.removeAllViews()
        }
        if (wvWebView != null) {
            wvWebView.destroy()
        }
        // Drop any pending back message so the handler does not call finish on a destroyed activity.
        messageHandler?.removeMessages(WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_BACK)
    }
}
