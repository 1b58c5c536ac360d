/*
 * Response whose data groups analysis messages by type; each group has one expand flag, false by
 * default, shared by all its messages.
 */
package com.torrelix.useenergy.me.net.entity

import com.torrelix.common.net.ApiResult

data class UseEnergyAnalysisEntity(
        var data: List<Data>?) : ApiResult() {

    data class Data(
            var msgList: List<MsgListBean>?,
            var type: String?,
            var expand: Boolean = false) {

        data class MsgListBean(
            var analysisMsg: String?,
            var sendTime: String?,
            var title: String?)
    }

}
