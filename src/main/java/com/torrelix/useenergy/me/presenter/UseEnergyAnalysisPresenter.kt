/*
 * Loads energy-analysis messages for a given type and hands the view one flat list. Each returned
 * group carries a period type and a list of messages. The presenter copies every message into a
 * MsgListBean tagged with its group's type, so the adapter can pick the label and colour for each
 * row. The request runs off the main thread, answers on it, and is bound to the activity's
 * lifecycle.
 */
package com.torrelix.useenergy.me.presenter

import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.torrelix.useenergy.me.net.api.UseEnergyRepository
import com.torrelix.useenergy.me.net.entity.IUseEnergyAnalysisEntity
import com.torrelix.useenergy.me.net.entity.UseEnergyAnalysisEntity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

class UseEnergyAnalysisPresenter : MvpPresenter<MeContract.MeView>() {

    /**
     * type goes straight to findAnalysisMsg, and refresh is passed on to ApiSubscriber.
     */
    fun loadAnalysis(activity: RxAppCompatActivity, refresh: Boolean, type: String) {

        // The view is called back only from the subscriber below, which receives results on the
        // main thread through applySchedulers.
        UseEnergyRepository.getInstance()
                .findAnalysisMsg(type)
                .applySchedulers(activity)
                .subscribe(object : ApiSubscriber(activity, refresh) {

                    override fun onSuccess(result: ApiResult?) {
                        result as UseEnergyAnalysisEntity?
                        val list = mutableListOf<IUseEnergyAnalysisEntity.MsgListBean>()
                        // A null result, null data or empty data all lead to showEmpty. For
                        // example, a day group with 3 messages followed by a week group with 2
                        // gives one list of 5 in server order: the 3 day rows, then the 2 week
                        // rows.
                        if (result?.data?.isNotEmpty() ?: false) {
                            for (i in 0 until result!!.data?.size!!) {
                                // Groups of any other type add nothing, so a response holding only
                                // unknown types still calls showList, with an empty list.
                                when (result.data!![i].type) {
                                    "day" -> {
                                        result.data!![i].msgList?.forEach {
                                            list.add(IUseEnergyAnalysisEntity.MsgListBean(it.analysisMsg, it.sendTime, it.title, "day"))
                                        }
                                    }
                                    "week" -> {
                                        result.data!![i].msgList?.forEach {
                                            list.add(IUseEnergyAnalysisEntity.MsgListBean(it.analysisMsg, it.sendTime, it.title, "week"))
                                        }
                                    }
                                    "month" -> {
                                        result.data!![i].msgList?.forEach {
                                            list.add(IUseEnergyAnalysisEntity.MsgListBean(it.analysisMsg, it.sendTime, it.title, "month"))
                                        }
                                    }
                                    "year" -> {
                                        result.data!![i].msgList?.forEach {
                                            list.add(IUseEnergyAnalysisEntity.MsgListBean(it.analysisMsg, it.sendTime, it.title, "year"))
                                        }
                                    }
                                    else -> {

                                    }
                                }
                            }
                            view.showList(list)
                        } else {
                            view.showEmpty()
                        }
                    }

                    override fun onFinish(result: ApiResult?) {
                        super.onFinish(result)
                        view.showEmpty()
                    }

                    // The base ApiSubscriber handling runs first, then the view switches to its
                    // error state.
                    override fun onFailure(e: Throwable) {
                        super.onFailure(e)
                        view.showError()
                    }
                })
    }
}
