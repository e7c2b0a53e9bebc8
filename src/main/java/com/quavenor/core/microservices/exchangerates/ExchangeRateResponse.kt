package com.quavenor.core.microservices.exchangerates

import com.quavenor.core.util.ApiResponse
import h6.b_2
import java.math.BigDecimal

@ApiResponse
data class ExchangeRateResponse(
    @b_2("base_currency")
    val baseCurrency: String,

    @b_2("quote_currency")
    val quoteCurrency: String,

    @b_2("changed_at")
    private val changedTimeMs: Long,

    @b_2("ask")
    val ask: BigDecimal,

    @b_2("bid")
    val bid: BigDecimal
) {
    companion object {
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
