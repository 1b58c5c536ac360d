/*
 * Fetches the main alarm info and either passes its data list to the view or reports empty or
 * error. Results arrive on the main thread and the request is bound to the activity's lifecycle.
 */
package com.torrelix.useenergy.me.presenter

import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.torrelix.useenergy.me.net.api.UseEnergyRepository
import com.torrelix.useenergy.me.net.entity.UseEnergyTipsEntity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class UseEnergyTipsPresenter : MvpPresenter<MeContract.MeView>() {

    fun loadTips(activity: RxAppCompatActivity, refresh: Boolean) {

        UseEnergyRepository.getInstance().getMainAlarmInfo()
                .applySchedulers(activity)
                .subscribe(object : ApiSubscriber(activity, refresh) {

                    override fun onSuccess(result: ApiResult?) {
                        result as UseEnergyTipsEntity?
                        if (result!!.data?.isNotEmpty() ?: false) {
                            view.showList(result.data)
                        }else{
                            view.showEmpty()
                        }
                    }

                    override fun onFinish(result: ApiResult?) {
                        super.onFinish(result)
                        view.showEmpty()
                    }

                    // Errors reach the view through showError after the base class has handled
                    // them.
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view.showError()
                    }
                })
    }
}
