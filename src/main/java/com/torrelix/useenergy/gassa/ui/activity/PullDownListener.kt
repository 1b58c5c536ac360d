/*
 * On every app bar offset change, broadcasts on the default EventBus, under a fixed tag, whether
 * the header is fully shown.
 */
package com.torrelix.useenergy.gassa.ui.activity

import android.support.design.widget.AppBarLayout
import org.simple.eventbus.EventBus

object PullDownListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * verticalOffset < 0, 表示头部被向上拉
     * 只有等于0的时候表示头部完全显示了,
     * 有可能冲了过头 verticalOffset > 0
     * */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Example: an offset of -40 posts false; 0, or any positive overshoot, posts true.
        EventBus.getDefault().post(verticalOffset >= 0, "deal_with_gas_pull_down_event")
    }

}
