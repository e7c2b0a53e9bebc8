/*
 * An immutable blitz instrument for one turbo-binary asset. Its expiration list is computed once
 * at construction from the asset's expiration times. If the asset lists none, the list holds a
 * single default whose lifetime comes from the "blitz-default-expiration" feature, or 5 seconds
 * otherwise. Every expiration built here takes the lifetime converted to milliseconds as its
 * second argument, with zeros or null in the other arguments.
 */
package com.quavenor.instruments

import assets.AssetHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavenor.core.Core
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.util.Assert
import features.FeaturesProvider
import java.lang.reflect.Type
import java.util.UUID
import java.util.concurrent.TimeUnit

data class BlitzOption(
    override val id: UUID,
    override val asset: TurboBinaryAsset,
    val status: Instrument.Status,
    override val selectedExpiration: TradingExpiration?,
    override val isInitialized: Boolean,
    override val tradeAvailableExpirationTime: Long? = null
) : Instrument, AssetHolder {

    /**
     * Declared in the class body, so it is not part of the data-class equals or copy, but copy()
     * rebuilds it because copy calls the constructor.
     */
    override val expirations: List<TradingExpiration> = getExpirations(asset)

    override val tradingAvailable: Boolean = true

    companion object {
        /**
         * The lifetime is in seconds and is used only when the feature exists and is enabled. For
         * example, params with defaultExpitarion 30 give 30000 ms, while a disabled feature gives
         * 5000 ms.
         */
        fun defaultExpiration(featuresProvider: FeaturesProvider): TradingExpiration {
            val lifetime = featuresProvider
                .getFeature("blitz-default-expiration")
                ?.takeIf { feature -> feature.isEnabled }
                ?.let { feature ->
                    val gson: Gson = Core.instance.gson
                    val params: BlitzFeatureParams? = try {
                        val type: Type = object : TypeToken<BlitzFeatureParams>() {}.type
                        gson.fromJson<BlitzFeatureParams>(feature.params, type)
                    } catch (e: Throwable) {
                        // After Assert.fail the block yields null, so an unparsable params string
                        // falls back to the 5-second default.
                        Assert.fail("Can't parse feature params. [name = ${feature.name}, params=${feature.params}]")
                        null
                    }
                    // A zero lifetime is treated the same as a missing one, so it also falls back
                    // to 5 seconds.
                    params?.defaultExpitarion?.takeIf { expiration -> expiration != 0L }
                }
                ?: 5L
            return TradingExpiration(0L, TimeUnit.SECONDS.toMillis(lifetime), 0L, null, 0L)
        }

        // Falls back to the default expiration when the asset lists no expiration times.
        fun getExpirations(asset: TurboBinaryAsset): List<TradingExpiration> =
            asset.settings.expirationTimes
                ?.map { expiration ->
                    TradingExpiration(0L, TimeUnit.SECONDS.toMillis(expiration.toLong()), 0L, null, 0L)
                }
                ?: listOf(defaultExpiration(Core.instance.featureFlags))

    }
}
