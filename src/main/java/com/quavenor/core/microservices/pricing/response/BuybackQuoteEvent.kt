package com.quavenor.core.microservices.pricing.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/**
 * The spot-buyback-quote-generated event: the buyback quote of an asset's option with an
 * expiration (seconds). The instrument type is not sent; the subscriber sets it.
 */
data class BuybackQuoteEvent(
    @SerializedName("active") val assetId: Int = 0,
    @SerializedName("expiration") val expiration: Long = 0L,
    @SerializedName("instant") val instant: Long = 0L,
    @Transient val instrumentType: InstrumentType = InstrumentType.UNKNOWN
) : BuybackPercent
