package com.quavenor.core.data.model.chart

/**
 * Which quote price a chart draws.
 */
enum class ChartPriceType {
    MID,
    BID,
    ASK,
}
