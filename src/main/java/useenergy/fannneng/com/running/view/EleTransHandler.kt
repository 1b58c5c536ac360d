/*
 * Turns JavaScript bridge message codes from an EleTransFragment's web page into navigation. A
 * code either finishes the host activity or opens a web screen: WebViewActivity for loop editing,
 * loop search and loop detail, and WebViewLandSpaceActivity for electric details.
 */
package useenergy.fannneng.com.running.view

import android.content.Intent
import android.os.Handler
import android.os.Message
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.util.JsonUtils
import useenergy.fannneng.com.running.view.activity.WebViewLandSpaceActivity
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge

class EleTransHandler(private val fragment: EleTransFragment) : Handler() {
    override fun dispatchMessage(msg: Message?) {
        // The base dispatch runs first, so a Message callback or handleMessage still sees the
        // message before the switch below.
        super.dispatchMessage(msg)
        when (msg?.what) {
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_BACK -> fragment.activity?.finish()
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_EDIT_LOOP -> WebViewActivity.start(fragment.context, "editLoop","编辑回路", true)
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_SEEK_EDIT -> WebViewActivity.start(fragment.context, "seekEditLoop","查找回路", false)
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_KEY_LOOP -> {
                val params = mutableMapOf<String, Any>()
                params["roomId"] = msg.obj as Any
                // The value in msg.obj is passed on as roomId. If its string form is -101, the
                // first title is used; any other value picks the second.
                WebViewActivity.startWithParams(fragment.context, "keyLoopDetail", if (msg.obj.toString() == "-101") "重点回路" else "全部回路", params as HashMap<String, Any>)
            }
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_ELECTRIC_DETAILS -> {
                val intent = Intent(fragment.activity, WebViewLandSpaceActivity::class.java)
                // The page address is the stored running_h5_url plus the electricDetails route,
                // followed by a query that buildQueryUrl makes from msg.obj parsed as a JSON map.
                intent.putExtra("url", "${SpUtils.getString("running_h5_url")}/#/electricDetails${EleTransFragment.buildQueryUrl(JsonUtils.parseToMap(msg.obj.toString()))}")
                intent.putExtra("show_close_view", true)
                fragment.activity?.startActivity(intent)
            }
            // A failed load is accepted but does nothing; unknown codes are ignored.
            WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_LOAD_FAILD -> {
            }
        }
    }
}
