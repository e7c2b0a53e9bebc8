/*
 * Describes the direction and leverage that a TP/SL range needs. The of function builds a plain
 * value-based implementation.
 */
package com.quavenor.tpsl.api

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.microservices.marginengine.response.StopLevels
import ne.orZero

interface TpslRangeParams {

    val isLong: Boolean

    val leverage: Int

    companion object {

        fun of(isLong: Boolean, leverage: Int): TpslRangeParams = TpslRangeParamsImpl(isLong, leverage)

        /**
         * Returns 0.0 without a quote. Otherwise it shifts the side's price by the stop-level
         * distance: take profit moves it in the trade's favour and stop loss against it. For
         * example, a long take profit with buyPrice 100 and tp 5 gives 105, and a short stop loss
         * with sellPrice 100 and sl 5 also gives 105.
         */
        fun getCurrentPrice(isTakeProfit: Boolean, isLong: Boolean, quote: MarkupQuote?, stopLevels: StopLevels?): Double {
            if (quote == null) {
                return 0.0
            }

            val diff = if (isTakeProfit) stopLevels?.tp else stopLevels?.sl
            return (if (isTakeProfit) 1 else -1) * (if (isLong) 1 else -1) * diff.orZero() +
                    (if (isLong) quote.buyPrice else quote.sellPrice).toDouble()
        }

        private data class TpslRangeParamsImpl(
            override val isLong: Boolean,
            override val leverage: Int
        ) : TpslRangeParams
    }
}
