package useenergy.fannneng.com.running.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torrelix.useenergy.lib_commom.util.JsonUtils;

import useenergy.fannneng.com.running.view.activity.WebViewLandSpaceActivity;

/**
 * Bridge messages are dispatched by their what code. A message with a null obj is dropped, even
 * for codes that never read obj.
 */
final class MessageHandler extends Handler {
    final WebViewActivity activity;

    MessageHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj == null)
            return;
        switch (msg.what) {
            case 100:
                activity.setMidTitleText(msg.obj.toString());
                break;
            case 101:

                break;
            case 102:
                break;
            case 103:
                activity.onBackPressed();
                break;
            case 113:
                Intent intent = new Intent(activity, WebViewLandSpaceActivity.class);
                // obj is JSON whose fields become query parameters. This overwrites activity.url,
                // so the field no longer names the page shown in this activity.
                activity.url = activity.baseUrl + "electricDetails" + activity.buildQuery(JsonUtils.parseToMap(msg.obj.toString()));
                intent.putExtra("url", activity.url);

                intent.putExtra("show_close_view", true);
                activity.startActivity(intent);
                break;
            case 114:
                // This only sets the flag; the refresh event is posted later, when back leaves the
                // activity.
                activity.needRefresh = true;
                break;
        }
    }
}
