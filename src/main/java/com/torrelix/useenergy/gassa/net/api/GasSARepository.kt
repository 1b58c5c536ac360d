/*
 * Builds the query map for one analysis request and returns the Retrofit observable unsubscribed,
 * so the caller chooses schedulers and the subscriber.
 */
package com.torrelix.useenergy.gassa.net.api

import io.reactivex.Observable
import com.torrelix.common.net.RetrofitManager
import com.torrelix.common.utils.SpUtils
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity

object GasSARepository {

    /**
     * Created once, on first use of the object, from the shared Retrofit instance.
     */
    private val api: GasSAApi = RetrofitManager.getInstance().create(GasSAApi::class.java)

    @JvmStatic
    fun getAnalysis(startTime: Any, endTime: Any, type: Any, energyType: Any): Observable<GasSAEntity> {
        val map = mutableMapOf<String, Any>()
        // Read from SpUtils under "cusid" but sent to the server as "custId".
        val cusId = SpUtils.getString("cusid")
        map["custId"] = cusId
        map["start"] = startTime
        map["end"] = endTime
        map["type"] = type
        map["energyType"] = energyType
        return api.fetchDetail(map)
    }


}
