/*
 * Click handler for the last guide page: it stores the first-launch flag, then routes to the login
 * screen.
 */
package com.torrelix.useenergy.guide

import android.view.View
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.lib_commom.util.RouterUtils

internal class LoginRedirectListener(private val activity: GuideActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        //保存已启动的状态 标记首频启动已开启
        SpUtils.putTrue("is_first_open")
        RouterUtils.navigate("/login/login", activity, true)
    }
}
