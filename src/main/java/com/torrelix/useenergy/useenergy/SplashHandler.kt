/*
 * Carries out the splash screen's delayed jump: message code 1 opens the guide, 2 login and 3
 * home, each through SplashActivity's companion; any other code is ignored.
 */
package com.torrelix.useenergy.useenergy

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class SplashHandler(private val activity: SplashActivity) : Handler() {

    override fun handleMessage(msg: Message?) {
        when(msg!!.what) {
            1 -> SplashActivity.openGuide(activity)
            2 -> SplashActivity.openLogin(activity)
            3 -> SplashActivity.openHome(activity)
        }
    }
}
