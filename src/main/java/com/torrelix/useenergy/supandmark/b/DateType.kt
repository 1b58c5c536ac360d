/*
 * Lists board date ranges; the presenter gives DAY, WEEK, MONTH and CUSTOM their own handling.
 */
package com.torrelix.useenergy.supandmark.b

//日期类型枚举
enum class DateType{
    DAY,WEEK,MONTH,CUSTOM,YEAR,OTHER
}
