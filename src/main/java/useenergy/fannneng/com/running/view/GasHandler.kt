/*
 * Handles JavaScript bridge messages for a GasFragment. Only the enter code is acted on: it opens
 * GasUnitDetailActivity with extras taken from the fragment and the message. Any other code is
 * ignored.
 */
package useenergy.fannneng.com.running.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import useenergy.fannneng.com.running.view.activity.GasUnitDetailActivity
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

@SuppressLint("HandlerLeak")
class GasHandler(private val fragment: GasFragment) : Handler() {
    /**
     * The base dispatchMessage is not called, so no handleMessage override or Message callback
     * runs for messages sent to this handler.
     */
    override fun dispatchMessage(msg: Message?) {
        when(msg?.what) {
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_ENTER ->{
                val bundle = Bundle()
                bundle.putInt("distinguishId", fragment.index)
                // For an enter message obj must be a String. It goes under "index", while fragment.index
                // goes under "distinguishId".
                bundle.putString("index", msg?.obj as String)
                bundle.putInt("gasTyps", fragment.gasType)
                // The activity comes from fragment.getAppCompatActivity() and starts the intent
                // directly.
                val activity = fragment.getAppCompatActivity()
                val intent = Intent(activity, GasUnitDetailActivity::class.java)
                intent.putExtras(bundle)
                activity.startActivity(intent)
            }
        }

    }
}
