/*
 * Carries requests from the page's script bridge onto the activity. WebViewActivity hands this
 * handler to its WebViewJavascriptBridge, and each message's what code picks one action on that
 * activity: setting the title, going back, opening a landscape page, or marking the previous page
 * for refresh. It reads and writes the activity's package-private fields url, baseUrl and
 * needRefresh directly.
 */
package useenergy.fannneng.com.running.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torrelix.useenergy.lib_commom.util.JsonUtils;

import useenergy.fannneng.com.running.view.activity.WebViewLandSpaceActivity;
import useenergy.fannneng.com.running.view.entity.WebViewJavascriptBridge;

final class MessageHandler extends Handler {
    final WebViewActivity activity;

    MessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A message without a payload is dropped whatever its code, so even a back request needs a
        // non-null obj.
        if (msg.obj == null)
            return;
        switch (msg.what) {
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_SET_TITLE:
                activity.setMidTitleText(msg.obj.toString());
                break;
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_SET_RIGHT_BAR_BUTTON_ITEM:

                break;
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_LOGIN_SUCCESS:
                break;
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_BACK:
                activity.onBackPressed();
                break;
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_ELECTRIC_DETAILS:
                Intent intent = new Intent(activity, WebViewLandSpaceActivity.class);
                // The payload is parsed as JSON into a map and appended after the common query.
                // For example, {"id":5} gives baseUrl +
                // "electricDetails?platform=android&custId=C&token=T&id=5". This also overwrites
                // the activity's own url field.
                activity.url = activity.baseUrl + "electricDetails" + activity.buildQuery(JsonUtils.parseToMap(msg.obj.toString()));
                intent.putExtra("url", activity.url);

                intent.putExtra("show_close_view", true);
                activity.startActivity(intent);
                break;
            case WebViewJavascriptBridge.JAVASCRIPT_BRIDGE_HANDLER_UPDATE:
                // An update only sets the flag; the refresh event is posted later, when back leaves the
                // activity.
                activity.needRefresh = true;
                break;
        }
    }
}
