/*
 * Declares the three outcomes a list presenter reports to its view.
 */
package com.torrelix.useenergy.me.presenter

import com.torrelix.common.mvp.MvpView

interface MeContract {
    interface MeView : MvpView {
        fun  <E>showList(list: List<E>?)
        fun showEmpty()
        fun showError()
    }
}
