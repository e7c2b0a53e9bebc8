package com.quavenor.tpsl.api

/**
 * Where a take-profit or stop-loss change was made; analytics reports it as [analyticsValue].
 * Parcels and bundles carry the constant's name or ordinal.
 */
enum class TpslChangeSource(val analyticsValue: String) {
    UNKNOWN("unknown"),
    RIGHT_PANEL("right_panel"),
    PORTFOLIO("portfolio"),
    VERTICAL_PORTFOLIO("vertical_portfolio");
}
