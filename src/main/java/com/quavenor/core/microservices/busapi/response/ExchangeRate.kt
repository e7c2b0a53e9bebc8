package com.quavenor.core.microservices.busapi.response

import com.google.gson.annotations.SerializedName

/**
 * The exchange rate between two currencies (exchange-rates.get-exchange-rate and the
 * exchange-rate-generated event): one unit of [from] costs [rate] units of [to].
 */
data class ExchangeRate(
    @SerializedName("from") val from: String = "",
    @SerializedName("to") val to: String = "",
    @SerializedName("rate") val rate: Double = 0.0,
    @SerializedName("timestamp") val timestamp: Long = 0L
) {
    companion object {
        /** No rate yet. */
        @JvmField
        val EMPTY = ExchangeRate()
    }
}
