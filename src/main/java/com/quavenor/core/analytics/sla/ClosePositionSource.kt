package com.quavenor.core.analytics.sla

/** The screen a position was closed from, as the close-position events report it. */
enum class ClosePositionSource {
    VERTICAL_PORTFOLIO
}
