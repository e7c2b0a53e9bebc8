package com.quavenor.core.data.model.chart

/**
 * Candle colouring of a chart: red and green, or one colour.
 */
@Suppress("EnumEntryName")
enum class ChartColor {
    redGreen,
    mono,
}
