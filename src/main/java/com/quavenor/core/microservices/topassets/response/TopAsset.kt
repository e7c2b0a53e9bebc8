/*
 * Holds one asset's market figures as an Android Parcelable value, so it can go into a Bundle or
 * Intent. Most numeric figures are nullable, but the id, both tiers and the instrument type are
 * non-null.
 */
package com.quavenor.core.microservices.topassets.response

import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataTier
import kotlinx.parcelize.Parcelize

@Parcelize
data class TopAsset(
    val assetId: Int,
    val spread: Double?,
    val tradersMood: Double?,
    val diffHour: Double?,
    val diffDay: Double?,
    val diffMonth: Double?,
    val curPrice: Double?,
    val volatility: Double?,
    val volatilityTier: SpreadDataTier,
    val popularity: Double?,
    val popularityTier: SpreadDataTier,
    val volume: Double?,
    val expiration: Double?,
    val spotProfit: Double?,
    val instrumentType: InstrumentType
) : Parcelable {

    /** The asset's next expiration time, null when the server gave none. */
    fun expirationTime(): Double? = expiration

    companion object {

        /**
         * A single shared instance: assetId 0, every number 0.0 except tradersMood at 0.5, and
         * UNKNOWN for both tiers and the instrument type.
         */
        val EMPTY = TopAsset(
            assetId = 0,
            spread = 0.0,
            tradersMood = 0.5,
            diffHour = 0.0,
            diffDay = 0.0,
            diffMonth = 0.0,
            curPrice = 0.0,
            volatility = 0.0,
            volatilityTier = SpreadDataTier.UNKNOWN,
            popularity = 0.0,
            popularityTier = SpreadDataTier.UNKNOWN,
            volume = 0.0,
            expiration = 0.0,
            spotProfit = 0.0,
            instrumentType = InstrumentType.UNKNOWN
        )
    }
}
