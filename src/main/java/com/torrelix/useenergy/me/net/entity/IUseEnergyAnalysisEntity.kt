/*
 * Holds a list of analysis messages, each with its own expand flag, which is false unless
 * supplied.
 */
package com.torrelix.useenergy.me.net.entity

data class IUseEnergyAnalysisEntity(var msgList: List<MsgListBean>?) {

    data class MsgListBean(var analysisMsg: String?,
                           var sendTime: String?,
                           var title: String?,
                           var type: String?,
                           var expand: Boolean = false
                           )
}
