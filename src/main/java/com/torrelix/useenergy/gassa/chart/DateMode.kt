package com.torrelix.useenergy.gassa.chart

/**
 * How a custom page hands its range to the calendar: one date, or "start~end".
 */
enum class DateMode {
    SINGLE, RANGE
}
