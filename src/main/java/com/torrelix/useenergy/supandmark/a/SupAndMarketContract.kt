package com.torrelix.useenergy.supandmark.a

import com.torrelix.common.mvp.MvpView

/**
 * Contract between SupAndMarketPresenter and its view: range labels, previous/next button state,
 * loading and error pages.
 */
interface SupAndMarketContract {
    interface SupAndMarketView : MvpView {
        //更新数据
        fun <E>showData(data: E)
        //日期改变
        fun setDateRange(type: String, value: String)
        //失败页面重试
        fun setError(bo: Boolean)
        //滑动页面重试
        fun setLoading(bo: Boolean)
        //重置导航栏名称
        fun setNavigationText(prev: String, next: String)
        //上一版按钮监听
        fun setPrevEnabled(bool: Boolean)
        //下一版按钮监听
        fun setNextEnabled(bool: Boolean)
    }
}
