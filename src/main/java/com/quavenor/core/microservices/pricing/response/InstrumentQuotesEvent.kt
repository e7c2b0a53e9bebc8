package com.quavenor.core.microservices.pricing.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/**
 * The instrument-quotes-generated event: the current quotes of one instrument (asset, underlying,
 * kind and expiration), each quote shared by one or more strike symbols.
 */
data class InstrumentQuotesEvent(
    @SerializedName("active") val activeId: Int = 0,
    @SerializedName("underlying") val underlying: String = "",
    @SerializedName("kind") val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("expiration") val expiration: Expiration = Expiration(),
    @SerializedName("quotes") val quotes: List<Quote> = emptyList()
) {
    /** [timestamp] in milliseconds, [period] in seconds. */
    data class Expiration(
        @SerializedName("timestamp") val timestamp: Long = 0L,
        @SerializedName("period") val period: Long = 0L
    )

    data class Quote(
        @SerializedName("symbols") val symbols: List<String> = emptyList(),
        @SerializedName("price") val price: Price = Price()
    )

    data class Price(
        @SerializedName("bid") val bid: Double = 0.0,
        @SerializedName("ask") val ask: Double = 0.0
    )
}
