/*
 * The callback activity for the WeChat Open SDK. It passes its launch intent, and any later
 * intent, to IWXAPI.handleIntent, which calls back onReq or onResp on this activity. A response is
 * wrapped in WxShareUtils.Response and broadcast under action_wx_share_response, and then the
 * activity closes. Code that starts a share therefore learns the result by listening for that
 * action.
 */
package com.torrelix.useenergy.useenergy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torrelix.useenergy.lib_commom.util.WxShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = new WxShareUtils(this).getApi();
        try {
            // handleIntent returns false for an intent the SDK does not handle, and the activity
            // then closes at once. Exceptions from it are caught and printed, which leaves the
            // activity open.
            boolean result = wxApi.handleIntent(this.getIntent(), this);
            if (!result) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one. Unlike onCreate,
        // handling here is not wrapped in a try block.
        this.setIntent(intent);
        boolean result = this.wxApi.handleIntent(intent, this);
        if (!result) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        final Intent intent = new Intent("action_wx_share_response");
        // The response object is carried as an intent extra, so WxShareUtils.Response must be a
        // type that Intent.putExtra accepts.
        intent.putExtra("result", new WxShareUtils.Response(baseResp));
        this.sendBroadcast(intent);
        this.finish();
    }
}
