package com.quavenor.portfolio.currency_conversion

import com.quavenor.portfolio.position.Position
import kotlinx.parcelize.Parcelize

/**
 * A closed position, carried whole because it is no longer in the portfolio.
 */
@Parcelize
data class ClosedPositionParams(val position: Position) : CurrencyConversionDetailParams() {
    val item: Position
        get() = position
}
