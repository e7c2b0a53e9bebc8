package com.quavenor.core.features.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.ApiResponse
import json.JsonName

@ApiResponse
data class DefaultTabParam(
    @JsonName("instrument_type")
    val instrumentType: InstrumentType,
    @JsonName("asset_id")
    val assetId: Int
)
