/*
 * Retrofit interface with one GET that sends every map entry as a query parameter and emits the
 * parsed GasSAEntity.
 */
package com.torrelix.useenergy.gassa.net.api

import io.reactivex.Observable
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface GasSAApi {

    @GET(value = "supplyMarketingAnalysis/supply/analysis/detail")
    fun fetchDetail(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<GasSAEntity>
}
