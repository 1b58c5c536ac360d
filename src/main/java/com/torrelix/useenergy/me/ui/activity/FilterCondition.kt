/*
 * Lists the time ranges TipsActivity posts as its filter choice.
 */
package com.torrelix.useenergy.me.ui.activity

enum class FilterCondition {
    ALL, DAY, WEEK, MONTH, YEAR
}
