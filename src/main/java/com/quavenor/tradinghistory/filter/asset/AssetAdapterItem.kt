package com.quavenor.tradinghistory.filter.asset

import com.quavenor.core.data.model.InstrumentType

/** An asset that the history can be limited to. */
data class AssetAdapterItem(
    val assetId: Int,
    val name: String,
    val instrumentType: InstrumentType,
    val selected: Boolean = false
)
