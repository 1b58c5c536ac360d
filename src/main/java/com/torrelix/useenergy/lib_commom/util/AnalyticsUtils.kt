package com.torrelix.useenergy.lib_commom.util

import android.content.Context
import android.text.TextUtils
import com.torrelix.common.utils.SpUtils
import com.umeng.analytics.MobclickAgent

class AnalyticsUtils {

    companion object helper {


        /**
         * Every event map starts with the stored customer id under "userId" and the platform under
         * "system code"; caller keys are added on top. The session token is a credential and is
         * never sent.
         */
        fun getCommonParams(): MutableMap<String, String> {
            val params = mutableMapOf<String, String>()
            val userId=SpUtils.getString("cusid")
            params["userId"]=userId
            params["system code"]="Android"
            return params
        }

        /**
         * 统计自定义事件
         * @param context
         * @param event
         * @param key1
         * @param param1
         */
        fun onEvent(context: Context, event: String, key1: String, param1: String) {
            val map = getCommonParams()
            // An empty key1 sends only the common parameters. A key1 equal to a common key
            // overwrites that value.
            if (!TextUtils.isEmpty(key1)) {
                map[key1] = param1
            }
            onEvent(context, event, map)
        }

        /**
         * 统计自定义事件
         * @param context
         * @param event
         * @param value
         */
        fun onEvent(context: Context, event: String, value: Map<String, String>) {
            MobclickAgent.onEvent(context, event, value)
        }


    }
}
