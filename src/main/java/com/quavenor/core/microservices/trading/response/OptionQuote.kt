package com.quavenor.core.microservices.trading.response

import com.quavenor.core.data.model.InstrumentType

/**
 * The current quote of one option instrument (one side of a strike), by its symbol: bid and ask
 * prices in percent of the payout. [price] is the ask, the price of buying it. [profitRate],
 * [profitPercent] and [profit] are filled in by the screens that need them (-1 until computed).
 */
class OptionQuote(
    val symbol: String,
    val instrumentType: InstrumentType,
    val bid: Double,
    val ask: Double
) {
    val price: Double
        get() = ask

    var profitRate: Double = -1.0
    var profitPercent: Double = -1.0
    var profit: Double = 0.0

    override fun equals(other: Any?): Boolean =
        other is OptionQuote && other.symbol == symbol && other.instrumentType == instrumentType &&
            other.bid == bid && other.ask == ask

    override fun hashCode(): Int = (symbol.hashCode() * 31 + bid.hashCode()) * 31 + ask.hashCode()

    override fun toString(): String = "OptionQuote(symbol=$symbol, bid=$bid, ask=$ask)"

    companion object {
        /** The ask of [quote], or 0 when there is no quote. */
        @JvmStatic
        fun selfAskPrice(quote: OptionQuote?): Double = quote?.ask ?: 0.0

        /** The bid of [quote], or 0 when there is no quote. */
        @JvmStatic
        fun selfBidPrice(quote: OptionQuote?): Double = quote?.bid ?: 0.0

        /** True when [quote] exists and can be bought: its ask is a price strictly between 0 and 100. */
        @JvmStatic
        fun isQuoteAvailable(quote: OptionQuote?): Boolean = quote != null && isValid(quote)

        /** True when the quote's price is strictly between 0 and 100 percent of the payout. */
        @JvmStatic
        fun isValid(quote: OptionQuote): Boolean = quote.price > 0.0 && quote.price < 100.0

        /** Profit in percent of an option bought at [price] (percent of the payout): 40 gives 150. */
        @JvmStatic
        fun computeProfitPercent(price: Double): Double = 100.0 * (100.0 - price) / price
    }
}
