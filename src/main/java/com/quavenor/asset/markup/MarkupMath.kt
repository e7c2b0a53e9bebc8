/*
 * Declares three markup calculations and makes the companion object the default implementation:
 * each call checks the markup's policy, picks one of four shared instances and passes all
 * arguments to it unchanged.
 */
package com.quavenor.asset.markup

import com.quavenor.core.microservices.risks.response.markup.SpreadMarkup
import com.quavenor.core.microservices.marginengine.response.MarkupPolicy
import markupmath.CalculatorUseCase
import markupmath.CalculatorUseCaseImpl
import markupmath.FromPipsCalculatorUseCase
import markupmath.RelativePipsMarkupMath

interface MarkupMath {
    /**
     * Because the companion implements the interface, callers can call
     * MarkupMath.calculateSpread(...) directly or pass MarkupMath itself wherever a MarkupMath is
     * expected.
     */
    companion object : MarkupMath {
        /**
         * These instances are created once, when the companion is first used, and every dispatched
         * call reuses them.
         */
        private val percentMarkup = FromPipsCalculatorUseCase()
        private val relativePipsMarkup = RelativePipsMarkupMath()
        private val fixedPipsMarkup = CalculatorUseCaseImpl()
        private val defaultMarkup = CalculatorUseCase()

        // Picks the implementation that matches the markup's policy.
        private fun forMarkup(markup: SpreadMarkup): MarkupMath = when (markup.policy) {
            // Any policy value not matched by these three branches falls through to defaultMarkup.
            MarkupPolicy.MARKUP_PERCENT -> percentMarkup
            MarkupPolicy.RELATIVE_PIPS -> relativePipsMarkup
            MarkupPolicy.FIXED_PIPS -> fixedPipsMarkup
            else -> defaultMarkup
        }

        /**
         * Returns nothing; bidAsk is handed on as is to the chosen implementation.
         */
        override fun calculateBidAsk(assetPrecision: Int, bid: Double, ask: Double, markup: SpreadMarkup, bidAsk: DoubleArray) =
            forMarkup(markup).calculateBidAsk(assetPrecision, bid, ask, markup, bidAsk)

        override fun calculateSpread(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) =
            forMarkup(markup).calculateSpread(assetPrecision, spread, midPrice, markup)

        override fun calculateSpreadPercent(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup) =
            forMarkup(markup).calculateSpreadPercent(assetPrecision, spread, midPrice, markup)
    }

    fun calculateBidAsk(assetPrecision: Int, bid: Double, ask: Double, markup: SpreadMarkup, bidAsk: DoubleArray)

    fun calculateSpread(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup): Double

    fun calculateSpreadPercent(assetPrecision: Int, spread: Double, midPrice: Double, markup: SpreadMarkup): Double

}
