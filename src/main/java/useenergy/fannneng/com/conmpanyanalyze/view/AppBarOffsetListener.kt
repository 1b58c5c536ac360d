/*
 * Turns app bar offset changes into a boolean event on tag deal_with_gas_pull_down_event, which
 * YesterdayFragment.refresh uses to gate pull-down.
 */
package useenergy.fannneng.com.conmpanyanalyze.view

import android.support.design.widget.AppBarLayout
import org.simple.eventbus.EventBus

internal class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
    companion object { //静态变量
        val INSTANCE = AppBarOffsetListener()
    }


    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // An offset of 0 means the bar is fully expanded, and any scroll makes it negative and
        // posts false.
        if (verticalOffset >= 0) {
            EventBus.getDefault().post(true, "deal_with_gas_pull_down_event")
        } else {
            EventBus.getDefault().post(false, "deal_with_gas_pull_down_event")
        }
    }


}
