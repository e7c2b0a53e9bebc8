package com.quavenor.asset.model.newbadge

import com.quavenor.core.data.model.InstrumentType
import h6.b_2

/**
 * DTO.
 */
internal data class AssetBadgeData(
    @b_2("instrument")
    val instrument: InstrumentType,
    @b_2("asset_ids")
    val assetIds: Set<Int>
)
