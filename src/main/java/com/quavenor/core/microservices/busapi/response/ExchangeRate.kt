package com.quavenor.core.microservices.busapi.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The exchange rate between two currencies (exchange-rates.get-exchange-rate and the
 * exchange-rate-generated event): one unit of [fromCurrency] costs [rate] units of [toCurrency].
 */
data class ExchangeRate(
    @SerializedName("from_currency") val fromCurrency: String = "",
    @SerializedName("to_currency") val toCurrency: String = "",
    @SerializedName("rate") val rate: BigDecimal = BigDecimal.ZERO,
    @SerializedName("timestamp") val timestamp: Long = 0L
) {
    companion object {
        /** No rate yet. */
        @JvmField
        val EMPTY = ExchangeRate()
    }
}
