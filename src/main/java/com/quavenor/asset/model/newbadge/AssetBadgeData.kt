package com.quavenor.asset.model.newbadge

import com.quavenor.core.data.model.InstrumentType
import com.google.gson.annotations.SerializedName

/**
 * DTO.
 */
internal data class AssetBadgeData(
    @SerializedName("instrument")
    val instrument: InstrumentType,
    @SerializedName("asset_ids")
    val assetIds: Set<Int>
)
