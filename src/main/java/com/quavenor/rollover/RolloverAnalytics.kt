/*
 * Contract for rollover analytics: named events per position, and rollovers with an amount and a
 * source.
 */
package com.quavenor.rollover

import com.quavenor.portfolio.position.Position

internal interface RolloverAnalytics {
    fun trackEvent(event: String, position: Position)

    fun trackRollover(position: Position, curAmount: Double, rolloverSource: Source)

    enum class Source {
        PORTFOLIO, TOP_PANEL
    }
}
