/*
 * Maps one instrument object from the pricing JSON, binding each property to the key named in its
 * SerializedName.
 */
package com.quavenor.core.microservices.pricing.response

import com.quavenor.core.data.model.InstrumentType

import com.google.gson.annotations.SerializedName

data class OptionInstrument(
    @SerializedName("index") val index: Long,
    @SerializedName("instrument_type") val instrumentType: InstrumentType,
    @SerializedName("asset_id") val assetId: Int,
    @SerializedName("expiration") val expiration: Long,
    @SerializedName("period") val period: Long,
    @SerializedName("deadtime") val deadtime: Long = 30,
    @SerializedName("buyback_deadtime") private val buybackDeadtime: Long = 0,
    @SerializedName("quote") private val quote: Double,
    @SerializedName("volatility") private val volatility: Double,
    @SerializedName("generated_at") private val generatedAt: Long,
    @SerializedName("data") val data: List<StrikeData>
)
