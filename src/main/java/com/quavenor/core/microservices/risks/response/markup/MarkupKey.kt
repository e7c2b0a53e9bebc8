package com.quavenor.core.microservices.risks.response.markup

import com.google.gson.annotations.SerializedName

/** Which markups: those of one asset at one leverage. */
data class MarkupKey(
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("leverage") val leverage: Int = 0
)
