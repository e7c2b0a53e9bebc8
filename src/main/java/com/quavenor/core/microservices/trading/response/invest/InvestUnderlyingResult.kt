package com.quavenor.core.microservices.trading.response.invest

import com.google.gson.annotations.SerializedName
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.InvestAsset

/** Answer to get-underlying-list and the underlying-list-changed event for invest. */
data class InvestUnderlyingResult(
    @SerializedName("type") val type: InstrumentType = InstrumentType.INVEST_INSTRUMENT,
    @SerializedName("underlying") val items: List<InvestAsset> = emptyList()
) {
    /** The assets by asset id, each stamped with [instrumentType]. A repeated id keeps the last. */
    fun getInstruments(instrumentType: InstrumentType): Map<Int, Asset> {
        val map = LinkedHashMap<Int, Asset>(items.size)
        for (asset in items) {
            asset.instrumentType = instrumentType
            map[asset.assetId] = asset
        }
        return map
    }
}
