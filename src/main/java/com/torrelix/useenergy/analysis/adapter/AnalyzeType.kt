/*
 * Two time granularities that decide whether company pages use the week or the year layout.
 */
package com.torrelix.useenergy.analysis.adapter

/** 分析的时间类型 */
enum class AnalyzeType(private var code: Int) {
    ANALYE_WEEK(0),
    ANALYE_YEAR(1);

    companion object
}
