/*
 * Response with a non-null list of tips, each with an expand flag that starts false.
 */
package com.torrelix.useenergy.me.net.entity

import com.torrelix.common.net.ApiResult

data class UseEnergyTipsEntity(
        var data: List<Data>) : ApiResult() {

    data class Data(
            var analysisMsg: String?,
            var sendTime: String?,
            var title: String?,
            var expand: Boolean = false)
}
