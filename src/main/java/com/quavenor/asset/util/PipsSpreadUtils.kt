package com.quavenor.asset.util

import com.quavenor.core.microservices.trading.response.asset.Asset

/** Spreads in pips and in price units. */
object PipsSpreadUtils {
    /** A spread of [pips] pips in price units: pips divided by the asset's pips scale divider (10^pipsScale). */
    fun fromSpreadPipsToSpreadValue(pips: Double, asset: Asset): Double = pips / asset.pipsScaleDivider
}
