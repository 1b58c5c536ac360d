/*
 * One instance registers the app with the WeChat API at construction and sends image shares
 * through it. Results come back as a Response serialized into an Intent extra named result,
 * broadcast with ACTION_SHARE_RESPONSE; register starts listening and unregister stops, so the two
 * calls are paired on the same instance.
 */
package com.torrelix.useenergy.lib_commom.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrelix.common.utils.ToastUtils;
import com.torrelix.useenergy.lib_common.R;

import java.io.Serializable;

/**
 * 微信分享：图片分享给好友，WXEntryActivity 以广播 action_wx_share_response 把结果传回
 */
public final class WxShareUtils {
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    /**
     * Thumbnail width in pixels; height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private final Context context;
    private final IWXAPI api;
    private ShareCallback shareCallback;
    private BroadcastReceiver receiver;

    public WxShareUtils(Context context) {
        this.context = context;
        String appId = context.getString(R.string.wx_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public IWXAPI getApi() {
        return api;
    }

    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public void register() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Response response = (Response) intent.getSerializableExtra("result");
                // A toast appears only when the extra is present and a ShareCallback has been set.
                if (response != null && shareCallback != null) {
                    // Success and user cancel get their own messages; every other error code shows
                    // the failure text.
                    ToastUtils.show(response.errCode == BaseResp.ErrCode.ERR_OK ? "分享成功"
                            : response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "分享已取消" : "分享失败");
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so a second unregister does nothing instead of unregistering twice.
            receiver = null;
        }
    }

    public void shareImage(Bitmap bitmap) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("未安装微信");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp-based id, echoed back in the response's transaction field.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a single chat rather than to Moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享结果的接收方
     */
    public interface ShareCallback {
    }

    /**
     * 微信返回结果，可放入 Intent
     */
    public static final class Response implements Serializable {
        public final int errCode;
        public final String errStr;
        public final String transaction;
        public final int type;

        /**
         * Copies only int and String fields from BaseResp, which lets the result be serialized.
         */
        public Response(BaseResp resp) {
            errCode = resp.errCode;
            errStr = resp.errStr;
            transaction = resp.transaction;
            type = resp.getType();
        }
    }
}
