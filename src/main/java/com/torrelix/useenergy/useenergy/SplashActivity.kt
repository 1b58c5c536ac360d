/*
 * Launch screen that chooses the next screen from two stored values and opens it 500 ms later
 * through SplashHandler. onCreate posts a single delayed message: code 1 for the guide, 2 for
 * login or 3 for home. The handler calls the matching companion method, which starts that screen
 * and finishes this one so Back does not return here. onDestroy removes any code still queued, so
 * a splash destroyed within the delay opens nothing.
 */
package com.torrelix.useenergy.useenergy

import android.content.Intent
import android.os.Bundle
import com.torrelix.common.utils.SpUtils
import com.torrelix.common.utils.StatusBarUtils
import com.torrelix.useenergy.guide.GuideActivity
import com.torrelix.useenergy.login.ui.LoginActivity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 启动页，延时 500ms 后根据 go_type 与 is_first_open 跳转:
 * 1、is_first_open 为 false 且 go_type 为 -1：显示导航页
 * 2、is_first_open 为 true 且 go_type 为 -1：显示登录页
 * 3、其余情况：进入首页
 */
class SplashActivity : RxAppCompatActivity() {
    private val handler = SplashHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTranslucentStatus(this)

        // Only goType -1 keeps the user off the home screen; isFirstOpen then picks the guide when
        // false and login when true. Example: goType 0 goes home whatever the flag is.
        val goType = SpUtils.getInt("go_type")
        val isFirstOpen = SpUtils.getBoolean("is_first_open")
        // 显示导航页
        if (isFirstOpen.not() && goType == -1) {
            handler.sendEmptyMessageDelayed(1, 500)
            return
        }
        // 显示登录页
        if (isFirstOpen && goType == -1) {
            handler.sendEmptyMessageDelayed(2, 500)
            return
        }
        // 进入首页
        handler.sendEmptyMessageDelayed(3, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(1)
        handler.removeMessages(2)
        handler.removeMessages(3)
    }

    companion object {
        fun openGuide(activity: SplashActivity) {
            activity.startActivity(Intent(activity, GuideActivity::class.java))
            activity.finish()
        }

        fun openLogin(activity: SplashActivity) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
            activity.finish()
        }

        fun openHome(activity: SplashActivity) {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
            activity.finish()
        }
    }
}
