/*
 * Selects which PnlMath limits and bounds and which AssetTick profit field feed portfolio
 * profit-and-loss display. There is one shared implementation for blitz instruments and one for
 * every other type, and get picks between them. Passing isExpected as true chooses the upper limit
 * or bound and the tick's expected-side field, while false chooses the lower ones.
 */
package com.quavenor.portfolio.details.streams

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.AssetTick
import w20.PnlMath

abstract class PorfolioPnlFormatter {

    abstract fun selectLimit(math: PnlMath, isExpected: Boolean): Double
    abstract fun selectBound(math: PnlMath, isExpected: Boolean): Double
    abstract fun selectTickValue(assetTick: AssetTick, isExpected: Boolean): Double
    abstract fun selectBaseValue(math: PnlMath): Double

    companion object {
        fun get(instrumentType: InstrumentType?): PorfolioPnlFormatter {
            // Only BLITZ_INSTRUMENT gets the blitz formatter. A null instrumentType, or any other
            // type, falls through to the standard one.
            return if (instrumentType == InstrumentType.BLITZ_INSTRUMENT) blitzFormatter else standardFormatter
        }

        val blitzFormatter = object : PorfolioPnlFormatter() {
            override fun selectLimit(math: PnlMath, isExpected: Boolean) =
                if (isExpected) math.blitzUpperLimit else math.blitzLowerLimit

            override fun selectBound(math: PnlMath, isExpected: Boolean) =
                if (isExpected) math.blitzUpperBound else math.blitzLowerBound

            // For blitz, an expected value reads expectedProfit, and otherwise profitAfterMargin.
            override fun selectTickValue(assetTick: AssetTick, isExpected: Boolean) =
                if (isExpected) assetTick.expectedProfit else assetTick.profitAfterMargin

            // The base value is always the blitz upper limit, independent of isExpected.
            override fun selectBaseValue(math: PnlMath) = math.blitzUpperLimit
        }

        val standardFormatter = object : PorfolioPnlFormatter() {
            override fun selectLimit(math: PnlMath, isExpected: Boolean) =
                if (isExpected) math.standardUpperLimit else math.standardLowerLimit

            override fun selectBound(math: PnlMath, isExpected: Boolean) =
                if (isExpected) math.standardUpperBound else math.standardLowerBound

            // For standard instruments, an expected value reads pnlWithMargin, and otherwise plain
            // pnl.
            override fun selectTickValue(assetTick: AssetTick, isExpected: Boolean) =
                if (isExpected) assetTick.pnlWithMargin else assetTick.pnl

            // The base value is always the standard upper limit, mirroring the blitz formatter.
            override fun selectBaseValue(math: PnlMath) = math.standardUpperLimit
        }
    }

}
