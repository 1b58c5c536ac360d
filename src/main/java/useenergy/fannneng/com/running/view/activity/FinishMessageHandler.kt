package useenergy.fannneng.com.running.view.activity

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message

@SuppressLint("HandlerLeak")
class FinishMessageHandler(private val activity: GasUnitDetailActivity) : Handler() {
    /**
     * Only what 103 finishes the activity; all other messages are dropped.
     */
    override fun dispatchMessage(msg: Message?) {
        when (msg?.what) {
            null -> return
            103 -> activity.finish()
        }
    }
}
