/*
 * Turns one server response, whose fields Gson fills by their serialized names, into TopAsset
 * values for lookup. Each SpreadData field is copied across unchanged, and every result gets the
 * single instrument type the response carries.
 */
package com.quavenor.core.microservices.topassets.response

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadData
import com.google.gson.annotations.SerializedName

/**
 * Built in Kotlin with no arguments, an instance has the UNKNOWN type and no data. In
 * toTopAssetMap, associateBy keeps the last element for a repeated assetId. For example, ids 7, 9,
 * 7 give two keys, and key 7 comes from the third element. Empty data gives an empty map.
 */
data class SpreadDataResult(
    @SerializedName("instrument_type")
    val instrumentType: InstrumentType = InstrumentType.UNKNOWN,
    @SerializedName("data")
    val data: List<SpreadData> = emptyList()
) {

    /**
     * Map spread data elements to top asset by assetId.
     */
    fun toTopAssetMap() = data
        .associateBy(SpreadData::assetId)
        .mapValues { (_, spreadData) ->
            TopAsset(
                assetId = spreadData.assetId,
                spread = spreadData.spread,
                tradersMood = spreadData.tradersMood,
                diffHour = spreadData.diffHour,
                diffDay = spreadData.diffDay,
                diffMonth = spreadData.diffMonth,
                curPrice = spreadData.curPrice,
                volatility = spreadData.volatility,
                volatilityTier = spreadData.volatilityTier,
                popularity = spreadData.popularity,
                popularityTier = spreadData.popularityTier,
                volume = spreadData.volume,
                expiration = spreadData.expiration,
                spotProfit = spreadData.spotProfit,
                instrumentType = instrumentType
            )
        }
}
