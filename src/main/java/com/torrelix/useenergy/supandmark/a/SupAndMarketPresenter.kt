/*
 * Turns a board type and date range into view state: a title and range label, plus enabled flags
 * for the previous and next buttons. updateNavigationLabels sets the matching button texts.
 * loadData asks SupAndMarketRepository for analysis data on the fragment activity's schedulers and
 * sends the result to the data, loading or error page. Every method works through the view of
 * MvpPresenter.
 */
package com.torrelix.useenergy.supandmark.a

import com.torrelix.common.net.ApiResult
import com.torrelix.common.net.ApiSubscriber
import com.torrelix.common.mvp.MvpPresenter
import com.torrelix.common.utils.DateFormats
import com.torrelix.useenergy.lib_commom.ui.fragment.BaseFragment
import com.torrelix.useenergy.lib_commom.util.applySchedulers
import com.torrelix.useenergy.supandmark.b.DateType
import com.torrelix.useenergy.supandmark.net.api.SupAndMarketRepository
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SupAndMarketPresenter :MvpPresenter<SupAndMarketContract.SupAndMarketView>(){

    fun updateDateRange(startTime: String, endTime: String, kbDateType: DateType) {
        var dateFormat: SimpleDateFormat
        val cal: Calendar
        // YEAR and OTHER fall to the else branch, which clears the label and leaves both buttons
        // as they were.
        when (kbDateType) {
            DateType.DAY -> {
                view.setDateRange("日看板", startTime)
                // Next is turned off once the range ends on the current date as DateFormats gives
                // it, so the board cannot step past today.
                if (DateFormats.getCurrentDate() == endTime) {
                    view.setNextEnabled(false)
                } else {
                    view.setNextEnabled(true)
                }
                // Previous is turned off only when the start equals the fixed earliest day string;
                // the match is on exact text.
                if ("2018-07-01" == startTime) {
                    view.setPrevEnabled(false)
                } else {
                    view.setPrevEnabled(true)
                }
            }
            DateType.WEEK -> {
                // Both dates must be "yyyy-MM-dd", or substring throws.
                val description = String.format("%s月%s日-%s月%s日", startTime.substring(5, 7), startTime.substring(8, 10), endTime.substring(5, 7), endTime.substring(8, 10))
                view.setDateRange("周看板", description)
                dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                cal = Calendar.getInstance()
                cal.time = Date()
                val today = cal.get(Calendar.DAY_OF_WEEK)
                // After this step, cal holds yesterday, so next is off when the week ends
                // yesterday.
                cal.add(Calendar.DATE, -1)
                try {
                    // The minimum is written without zero padding; a lenient SimpleDateFormat
                    // still parses it to the same day.
                    val minDate = dateFormat.parse("2018-7-1")
                    val startDate = dateFormat.parse(startTime)
                    // Previous is off when the start is on or before the minimum, not only when it
                    // is equal to it.
                    if (minDate.compareTo(startDate) >= 0) {
                        view.setPrevEnabled(false)
                    } else {
                        view.setPrevEnabled(true)
                    }
                    if (endTime.equals(dateFormat.format(cal.time))) {
                        view.setNextEnabled(false)
                    } else {
                        view.setNextEnabled(true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            DateType.MONTH -> {
                view.setDateRange("月看板", startTime)
                dateFormat = SimpleDateFormat("yyyy-MM", Locale.CHINA)
                // For a month range, next is off when endTime matches the current "yyyy-MM".
                if (dateFormat.format(Date()) == endTime) {
                    view.setNextEnabled(false)
                } else {
                    view.setNextEnabled(true)
                }
                if ("2018-07" == startTime) {
                    view.setPrevEnabled(false)
                } else {
                    view.setPrevEnabled(true)
                }
            }
            // A custom range shows "start~end" and turns off both buttons.
            DateType.CUSTOM -> {
                view.setDateRange("", "$startTime~$endTime")
                view.setNextEnabled(false)
                view.setPrevEnabled(false)
            }
            else -> view.setDateRange("", "")
        }
    }

    /**
     * DAY, WEEK and MONTH get previous and next texts; CUSTOM and every other type get blank
     * texts.
     */
    fun updateNavigationLabels(kbDateType: DateType) {
        when (kbDateType) {
            DateType.DAY -> view.setNavigationText("前一天", "后一天")
            DateType.WEEK -> view.setNavigationText("前一周", "后一周")
            DateType.MONTH -> view.setNavigationText("前一月", "后一月")
            DateType.CUSTOM -> view.setNavigationText("", "")
            else -> view.setNavigationText("", "")
        }
    }



     /**
      * The args are positional. args[0] must be a BaseFragment whose context is an
      * RxAppCompatActivity, args[1] is the Boolean passed to ApiSubscriber, and args[2] to args[5]
      * go to getAnalysis. Fewer than six args throws IndexOutOfBoundsException.
      */
     fun loadData(vararg args: Any) {
        SupAndMarketRepository.getAnalysis(args[2],args[3],args[4],args[5])
                .applySchedulers((args[0] as BaseFragment).context as RxAppCompatActivity)
                .subscribe(object : ApiSubscriber((args[0] as BaseFragment).context, args[1] as Boolean) {
                    override fun onSuccess(apiResult: ApiResult?) {
                        val result = apiResult as SupAndMarketEntity?
                        view.setLoading(false)
                        view.setError(false)
                        // A supplyMarketingType of "0" counts as no data and shows the loading
                        // page instead of calling showData.
                        if("0"==result?.data?.supplyMarketingType){
                            view.setLoading(true)
                        }else{
                            view.showData(result?.data)
                        }
                    }

                    override fun onFailure(result: ApiResult?) {
                        super.onFailure(result)
                        // A failed answer shows the loading/empty page.
                        view.setLoading(true)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // A thrown error shows the retry error page, whereas a failed answer shows
                        // the loading page.
                        view.setError(true)
                    }

                })
    }

}
