/*
 * Defines how one instrument's quote and candle values are read, with defaults that report no
 * data: reads return false, prices fall back to -1.0 and chart updates do nothing. Readers fill a
 * DoubleArray that the caller supplies, and the price helpers pass in the per-thread three-slot
 * buffer from output(), so repeated reads allocate nothing. The stub instance has no expiration or
 * strike, and its asset is Asset.EMPTY.
 */
package com.quavenor.fragment.rightpanel.data

import androidx.annotation.CheckResult
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import kotlin.concurrent.getOrSet

interface InstrumentData {
    val expiration: TradingExpiration?
    val asset: Asset
    val strike: Strike?

    @CheckResult
    fun readQuote(instrumentId: String, output: DoubleArray): Boolean {
        return false
    }

    fun getProfitPercent(instrumentId: String): Double {
        return -1.0
    }

    @CheckResult
    fun readCandle(output: DoubleArray): Boolean {
        return false
    }

    fun getQuotePrice(instrumentId: String): Double {
        val output = output()
        return if (readQuote(instrumentId, output)) {
            // Slot 1 is whatever readQuote wrote there, and -1.0 marks a failed read.
            output[1]
        } else {
            -1.0
        }
    }

    fun getCandlePrice(type: Int): Double {
        val output = output()
        return if (readCandle(output)) {
            // The result is slot 2 of the candle output, or -1.0 when readCandle finds nothing.
            output[2]
        } else {
            -1.0
        }
    }

    fun updateChart(chart: ChartWindow) {
        //do nothing
    }

    companion object {
        private val outputHolder = ThreadLocal<DoubleArray>()

        val stub: InstrumentData = object : InstrumentData {
            override val expiration: TradingExpiration?
                get() = null
            override val asset: Asset
                get() = Asset.EMPTY
            override val strike: Strike?
                get() = null
        }

        // per-thread scratch buffer for quote and candle values
        fun output(): DoubleArray {
            // One thread always gets the same array back, so each read overwrites values that an
            // earlier read on that thread left.
            return outputHolder.getOrSet { DoubleArray(3) }
        }
    }
}
