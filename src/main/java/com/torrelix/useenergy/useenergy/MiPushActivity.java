/*
 * An activity opened through Umeng's notification-click flow. onMessage first lets the parent
 * class handle the intent, then reads the "body" string extra and parses it into a JSONObject.
 * Malformed JSON is caught and its stack trace printed. On creation the activity shows its own
 * layout.
 */
package com.torrelix.useenergy.useenergy;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        final String body = intent.getStringExtra("body");
        try {
            final JSONObject jsonObject = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
