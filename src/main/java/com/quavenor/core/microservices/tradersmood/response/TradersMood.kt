/*
 * Gson model of one asset's traders mood; the defaults are UNKNOWN, asset id -1 and a value of
 * 0.5.
 */
package com.quavenor.core.microservices.tradersmood.response

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse

import com.google.gson.annotations.SerializedName

@ApiResponse
data class TradersMood(
    @SerializedName("instrument")
    val instrumentType: InstrumentType = InstrumentType.UNKNOWN,

    @SerializedName("asset_id")
    val activeId: Int = -1,

    @SerializedName("value")
    val value: Float = 0.5f
)
