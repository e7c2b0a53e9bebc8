package com.quavenor.core.microservices.trading.response.asset

import com.quavenor.core.data.model.InstrumentType

/** Names an asset within one instrument type. */
interface AssetIdentifier {
    val assetId: Int
    val instrumentType: InstrumentType
}
