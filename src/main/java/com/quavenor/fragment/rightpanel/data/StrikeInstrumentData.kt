/*
 * Supplies quote, profit and candle values for one strike of an asset and expiration, taken from
 * quote and candle snapshots that other code assigns. Both snapshots are volatile, and each method
 * reads its snapshot once, so it works on one reference even if a new one is assigned meanwhile.
 * updateChart looks up the strike group's calculator through the digital helper for the asset's
 * instrument type. It then pushes the prices and availability of each up/down pair in a per-thread
 * strike list to the chart, and empties that list afterwards.
 */
package com.quavenor.fragment.rightpanel.data

import calculator.FromPipsCalculatorUseCase
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.microservices.trading.response.OptionQuote
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.GroupStrikeKey
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.hor.managers.expiration.ExpirationHelper

class StrikeInstrumentData(
    override val asset: Asset,
    override val expiration: TradingExpiration,
    override val strike: Strike
) : InstrumentData {
    @Volatile
    var quotes: Map<String, OptionQuote>? = null

    @Volatile
    var candle: Candle? = null

    override fun readQuote(instrumentId: String, output: DoubleArray): Boolean {
        val quote = quotes?.get(instrumentId)
        if (quote != null) {
            // Slot 0 holds the ask and slot 1 the bid, which getQuotePrice and getProfitPercent
            // read.
            output[0] = quote.ask
            output[1] = quote.bid
            return true
        }
        return false
    }

    override fun getProfitPercent(instrumentId: String): Double {
        // This is the shared per-thread buffer, so its values stay valid only until the next read
        // on this thread.
        val data = com.quavenor.fragment.rightpanel.data.InstrumentData.Companion.output()
        // A missing quote, or a bid of zero or below, gives 0.0 rather than the interface's -1.0.
        // For example, a bid of 0.0 returns 0.0 and computeProfitPercent is never called.
        return if (readQuote(instrumentId, data) && data[1] > 0) {
            OptionQuote.computeProfitPercent(data[1])
        } else {
            0.0
        }
    }

    override fun readCandle(output: DoubleArray): Boolean {
        val candle = candle
        if (candle != null) {
            output[0] = candle.ask
            output[1] = candle.bid
            // Close goes in slot 2, the slot that getCandlePrice returns.
            output[2] = candle.close
            return true
        }
        return false
    }

    override fun updateChart(chart: ChartWindow) {
        val quotes = quotes
        if (quotes != null) {
            ExpirationHelper.instance().getDigitalHelper(asset.instrumentType)?.let { digitalHelper ->
                // get strike list
                val groupKey = asset.instrumentType.let { type ->
                    GroupStrikeKey.obtain(type, asset.underlying, expiration)
                }

                val calculator: FromPipsCalculatorUseCase? = digitalHelper.strikeGroups[groupKey]
                // The key is recycled right after the lookup, so it must not be used after this
                // line.
                groupKey.recycle()

                // send update data
                val ids = getSharedStrikesList()

                // no strike group for this underlying and expiration: nothing to update
                if (calculator == null) {
                    // This leaves only the let block, and the strike list is not cleared on this
                    // path.
                    return@let
                }

                for (i in ids) {
                    val up = quotes[i.up.id]
                    val dn = quotes[i.down.id]
                    chart.tabUpdateStrike(
                        i.id,
                        OptionQuote.selfAskPrice(up),
                        OptionQuote.selfBidPrice(up),
                        OptionQuote.selfAskPrice(dn),
                        OptionQuote.selfBidPrice(dn),
                        if (OptionQuote.isQuoteAvailable(up)) 1 else 0,
                        if (OptionQuote.isQuoteAvailable(dn)) 1 else 0
                    )
                }

                // Emptying the per-thread list lets the next call on this thread start with no
                // strikes.
                ids.clear()
            }
        }
    }

    companion object {
        private val sharedStrikes = ThreadLocal<MutableList<Strike>>()

        /**
         * The list is created on first use in each thread, and the same instance is returned on
         * every later call.
         */
        fun getSharedStrikesList(): MutableList<Strike> {
            var index: MutableList<Strike>? = sharedStrikes.get()
            if (index == null) {
                index = mutableListOf()
                sharedStrikes.set(index)
            }
            return index
        }
    }
}
