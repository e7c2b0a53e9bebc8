/*
 * Holds the parsed spread rows for one instrument type and turns them into TopAsset entries keyed
 * by asset id, stamping every entry with the result's instrumentType.
 */
package com.quavenor.core.microservices.topassets.response.spreaddata

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.TopAsset
import com.google.gson.annotations.SerializedName

data class SpreadDataResult constructor(
        @SerializedName("instrument_type")
    val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
        @SerializedName("data")
    private val data: List<SpreadData> = emptyList(),
) {
    /**
     * Keys follow the first appearance of each id in data, and a repeated assetId keeps its
     * position but takes the later row's values, so ids 5, 3, 5 yield keys 5 and 3 with the second
     * 5's fields. Empty data gives an empty map.
     */
    fun toTopAssetMap(): LinkedHashMap<Int, TopAsset> {
        return data
                .associateBy {
                    it.assetId
                }
                .mapValuesTo(LinkedHashMap()) {
                    TopAsset(
                        assetId = it.value.assetId,
                        spread = it.value.spread,
                        tradersMood = it.value.tradersMood,
                        diffHour = it.value.diffHour,
                        diffDay = it.value.diffDay,
                        diffMonth = it.value.diffMonth,
                        curPrice = it.value.curPrice,
                        volatility = it.value.volatility,
                        volatilityTier = it.value.volatilityTier,
                        popularity = it.value.popularity,
                        popularityTier = it.value.popularityTier,
                        volume = it.value.volume,
                        expiration = it.value.expiration,
                        spotProfit = it.value.spotProfit,
                        instrumentType = instrumentType,
                    )
                }
    }
}
