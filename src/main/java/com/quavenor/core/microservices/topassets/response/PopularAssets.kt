package com.quavenor.core.microservices.topassets.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType

/** An asset the server suggests (a default trade-room tab, a popular asset): asset id and instrument type. */
data class PopularAssets(
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("instrument_type") val instrumentType: InstrumentType = InstrumentType.UNKNOWN
)
