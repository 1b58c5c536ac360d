/*
 * Declares the calls a presenter makes on its view: show data, set the date label, switch error
 * and loading pages, set navigation texts, and enable or disable the previous and next buttons.
 */
package com.torrelix.useenergy.supandmark.a

import com.torrelix.common.mvp.MvpView

interface SupAndMarketContract {
    interface SupAndMarketView : MvpView {
        //更新数据
        fun <E>showData(data: E)
        //日期改变
        fun setDateRange(type: String, value: String)
        //失败页面重试
        fun setError(error: Boolean)
        //滑动页面重试
        fun setLoading(loading: Boolean)
        //重置导航栏名称
        fun setNavigationText(prev: String, next: String)
        //上一版按钮监听
        fun setPrevEnabled(enabled: Boolean)
        //下一版按钮监听
        fun setNextEnabled(enabled: Boolean)
    }
}
