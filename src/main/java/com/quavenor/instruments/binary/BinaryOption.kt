/*
 * Models one asset that can be traded as a binary option, a turbo option, or both, each side with
 * its own asset data and expiration list. The two lists are merged and sorted by time to form the
 * expirations. Payout percentages come from 100 minus a commission. withExpiration checks a
 * requested expiration against the chosen side and returns a copy, or the same object when nothing
 * changes.
 */
package com.quavenor.instruments.binary

import assets.AssetHolder

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument

import java.util.ArrayList
import java.util.Comparator
import java.util.UUID

/**
 * Instrument binary or turbo (or both) option.
 */
data class BinaryOption(
        override val id: UUID,
        val binaryAsset: TurboBinaryAsset?,
        val binaryExpirations: List<TradingExpiration>?,
        val turboAsset: TurboBinaryAsset?,
        val turboExpirations: List<TradingExpiration>?,
        override val asset: Asset,
        val status: Instrument.Status,
        override val selectedExpiration: TradingExpiration?,
        override val isInitialized: Boolean,
        override val tradeAvailableExpirationTime: Long?,
) : Instrument, AssetHolder {

    /**
     * Fixed to true for every instance, whatever the status.
     */
    override val tradingAvailable = true

    /**
     * This is a constructor-time initializer, so each copy() recomputes it from the lists it is
     * given.
     */
    override val expirations = combineExpirations(binaryExpirations, turboExpirations)

    /**
     * Example: a commission of 15 gives 85. There is no binary asset, the result is 0.
     */
    val binaryProfitPercent: Int
        get() = binaryAsset?.let { 100 - it.commission } ?: 0

    /**
     * An asset that is not a TurboBinaryAsset counts as commission 0, giving 100.
     */
    val assetProfitPercent: Int
        get() = 100 - ((asset as? TurboBinaryAsset)?.commission ?: 0)

    val turboProfitPercent: Int
        get() = turboAsset?.let { 100 - it.commission } ?: 0

    /**
     * Throws IllegalArgumentException when no branch yields an expiration.
     */
    fun withExpiration(selectedAsset: TurboBinaryAsset?, expiration: TradingExpiration): BinaryOption {
        val selectedExpiration = when {
            // When the period is 0, the stored expiration with the same time replaces the
            // argument. If the binary and turbo assets are equal, the binary branch is tried
            // first.
            expiration.period == 0L && selectedAsset == binaryAsset -> binaryExpirations?.find { it.time == expiration.time }
            expiration.period == 0L && selectedAsset == turboAsset -> turboExpirations?.find { it.time == expiration.time }
            // Otherwise the expiration must belong to the list of the matching asset, if that list is known
            else -> expiration.takeIf {
                (selectedAsset != binaryAsset || binaryExpirations == null || expiration in binaryExpirations) &&
                    (selectedAsset != turboAsset || turboExpirations == null || expiration in turboExpirations)
            }
        } ?: throw IllegalArgumentException("Unknown expiration $expiration")

        // A null selectedAsset keeps the current asset.
        return if (selectedAsset == asset && selectedExpiration == this.selectedExpiration) this else copy(
            asset = selectedAsset ?: asset,
            selectedExpiration = selectedExpiration
        )
    }

    companion object {
        fun combineExpirations(
            binary: List<TradingExpiration>?,
            turbo: List<TradingExpiration>?
        ): List<TradingExpiration> {
            // Turbo entries are added before binary ones.
            return ArrayList<TradingExpiration>().apply {
                if (turbo != null) {
                    addAll(turbo)
                }
                if (binary != null) {
                    addAll(binary)
                }
            }.apply {
                // The sort is stable, so entries with equal times keep the turbo-before-binary
                // order.
                if (size > 1) {
                    sortWith(ExpirationComparator)
                }
            }
        }

        /**
         * Orders expirations by time, earliest first. The period is not used.
         */
        private object ExpirationComparator : Comparator<TradingExpiration> {
            override fun compare(o1: TradingExpiration, o2: TradingExpiration): Int {
                return compareValues(o1.time, o2.time)
            }
        }
    }
}
