package com.quavenor.core.microservices.trading.response.asset

import com.quavenor.core.data.model.InstrumentType

/** An [AssetIdentifier] made of just the two values; equal when both match. */
data class SimpleAssetIdentifier(
    override val instrumentType: InstrumentType,
    override val assetId: Int
) : AssetIdentifier
