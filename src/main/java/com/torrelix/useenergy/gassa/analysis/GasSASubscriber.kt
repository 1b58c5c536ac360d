/*
 * Turns the result of one analysis request into view calls. Success clears loading and empty, then
 * passes the entity's data, which may be null. Failure and error first run the base ApiSubscriber
 * handling, then set loading on and empty on respectively.
 */
package com.torrelix.useenergy.gassa.analysis

import android.content.Context
import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity

class GasSASubscriber constructor(private val presenter: GasSAPresenter,
                                  private val args: Array<out Any>, context: Context?,
                                  showDialog: Boolean) : ApiSubscriber(context, showDialog) {

    override fun onSuccess(apiResult: ApiResult?) {
        val result = apiResult as GasSAEntity?
        presenter.view.setLoading(false)
        presenter.view.setEmpty(false)
        presenter.view.showData(result?.data)
    }

    override fun onFailure(result: ApiResult?) {
        super.onFailure(result)
        presenter.view.setLoading(true)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        presenter.view.setEmpty(true)
    }
}
