package com.quavenor.core.microservices.trading.response.invest

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InvestAsset

/** Answer to get-underlying-list and the underlying-list-changed event for invest. */
data class InvestUnderlyingResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.INVEST_INSTRUMENT,
    @SerializedName("items") val items: List<InvestAsset> = emptyList()
) {
    /** The assets by asset id. A repeated id keeps the last. */
    fun getInstruments(): Map<Int, Asset> = items.associateBy { it.assetId }
}
