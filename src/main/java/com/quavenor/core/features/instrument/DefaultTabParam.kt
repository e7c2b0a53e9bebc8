/*
 * Pairs an instrument type with an asset id, which Gson maps from the instrument_type and asset_id
 * JSON fields.
 */
package com.quavenor.core.features.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName

@ApiResponse
data class DefaultTabParam(
    @SerializedName("instrument_type")
    val instrumentType: InstrumentType,
    @SerializedName("asset_id")
    val assetId: Int
)
