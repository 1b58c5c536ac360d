package useenergy.fannneng.com.running.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

@SuppressLint("HandlerLeak")
class FinishMessageHandler(private val activity: GasUnitDetailActivity) : Handler() {
    /**
     * Only a back message finishes the activity; all other messages are dropped.
     */
    override fun dispatchMessage(msg: Message?) {
        when (msg?.what) {
            null -> return
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_BACK -> activity.finish()
        }
    }
}
