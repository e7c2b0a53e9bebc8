/*
 * Holds one exchange-rate quote that Gson reads from snake_case JSON keys. It carries the base and
 * quote currency codes, a private change timestamp in milliseconds, and the ask and bid prices as
 * BigDecimal.
 */
package com.quavenor.core.microservices.exchangerates

import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

@ApiResponse
data class ExchangeRateResponse(
    @SerializedName("base_currency")
    val baseCurrency: String,

    @SerializedName("quote_currency")
    val quoteCurrency: String,

    @SerializedName("changed_at")
    private val changedTimeMs: Long,

    @SerializedName("ask")
    val ask: BigDecimal,

    @SerializedName("bid")
    val bid: BigDecimal
) {
    companion object {
        /**
         * A shared default instance with blank currency codes, a zero timestamp, and ask and bid
         * both set to one.
         */
        val EMPTY = ExchangeRateResponse("", "", 0, BigDecimal.ONE, BigDecimal.ONE)

        @JvmStatic
        fun currencyPair(response: ExchangeRateResponse): String {
            return response.baseCurrency + "" + response.quoteCurrency
        }
    }

    init {
        // The pair is wrapped in a lazy that is never read
        lazy { currencyPair(this) }
    }
}
