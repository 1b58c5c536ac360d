/*
 * Retrofit GET endpoint for the supply-marketing analysis; each map entry is sent as a query
 * parameter and the parsed body arrives through an RxJava Observable.
 */
package com.torrelix.useenergy.supandmark.net.api

import io.reactivex.Observable
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SupAndMarketApi {
    @GET(value = "supplyMarketingAnalysis/index")
    fun queryAnalysis(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<SupAndMarketEntity>
}
