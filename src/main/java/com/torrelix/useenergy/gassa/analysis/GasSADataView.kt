/*
 * Callbacks a presenter uses to push data, loading and empty states to a view.
 */
package com.torrelix.useenergy.gassa.analysis

import com.torrelix.common.mvp.MvpView

interface GasSADataView : MvpView {

    fun <E> showData(data: E)

    fun setLoading(isLoading: Boolean)

    fun setEmpty(isEmpty: Boolean)
}
