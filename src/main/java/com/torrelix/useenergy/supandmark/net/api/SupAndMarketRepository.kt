/*
 * Turns the caller's range, type and energy type into a query for the analysis endpoint, adding
 * the stored customer id.
 */
package com.torrelix.useenergy.supandmark.net.api

import io.reactivex.Observable
import com.torrelix.common.net.RetrofitManager
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity

object SupAndMarketRepository {
    private val api = RetrofitManager.getInstance().create(SupAndMarketApi::class.java)

    fun getAnalysis(startTime: Any, endTime: Any, type: Any, energyType: Any): Observable<SupAndMarketEntity>{
        val map = mutableMapOf<String, Any>()
        // Read from SpUtils under "cusid" on each call, so callers never pass the customer id.
        map["custId"] = SpUtils.getString("cusid")
        map["start"] = startTime
        map["end"] = endTime
        map["type"] = type
        map["energyType"] = energyType
        return api.queryAnalysis(map)
    }
}
