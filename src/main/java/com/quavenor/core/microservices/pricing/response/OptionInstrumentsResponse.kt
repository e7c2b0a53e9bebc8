/*
 * Top-level reply that pairs a private not_found list of Ints with the instruments list.
 */
package com.quavenor.core.microservices.pricing.response

import com.google.gson.annotations.SerializedName

data class OptionInstrumentsResponse(
    @SerializedName("not_found") private val notFound: List<Int>,
    @SerializedName("instruments") val instruments: List<OptionInstrument>
)
