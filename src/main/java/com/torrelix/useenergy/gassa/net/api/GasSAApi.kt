package com.torrelix.useenergy.gassa.net.api

import a.a.e_2
import com.torrelix.useenergy.gassa.net.entity.GasSAEntity
import d.c.f
import d.c.u

interface GasSAApi {

    /**
     * Request parameters are put together by GasSARepository.getAnalysis.
     */
    @f(a = "supplyMarketingAnalysis/supply/analysis/detail")
    fun fetchDetail(@u params: Map<String, Any>): e_2<GasSAEntity>
}
