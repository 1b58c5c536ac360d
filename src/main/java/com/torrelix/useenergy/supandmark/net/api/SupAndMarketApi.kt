package com.torrelix.useenergy.supandmark.net.api

import a.a.e_2
import com.torrelix.useenergy.supandmark.net.entity.SupAndMarketEntity
import d.c.f
import d.c.u

interface SupAndMarketApi {
    /**
     * The map built by SupAndMarketRepository.getAnalysis supplies every request parameter for
     * this path.
     */
    @f(a = "supplyMarketingAnalysis/index")
    fun queryAnalysis(@u params: Map<String, Any>): e_2<SupAndMarketEntity>
}
