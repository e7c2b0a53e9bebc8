/*
 * Defines the contract for expiration helpers and a set of static expiration utilities.
 * findExpiration resolves an expiration against the list that ExpirationHelper.instance() streams
 * for an asset. isValidExpiration decides whether an expiration can still be used, given a server
 * time. The short overload reads that time from the core time provider through getSystemSync.
 */
package com.quavenor.hor.managers.expiration

import com.quavenor.core.CoreServices
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.dto.entity.expiration.Expiration
import com.quavenor.hor.managers.OptionManager
import io.reactivex.Single
import time.getServerSync

/**
 * [Expiration] helper interface
 */
interface IExpirationHelper {
    fun formatExpiration(asset: Asset, timeMs: Long): String?

    fun expirationsStream(asset: Asset): Single<List<Expiration>>

    companion object {
        /**
         * Provides the [Expiration] of [asset] that equals the given [expiration].
         * @return found [Expiration] or [expiration] otherwise.
         */
        @JvmStatic
        fun findExpiration(asset: Asset, expiration: Expiration): Expiration {
            //find expiration among the asset's expirations
            val resExpiration = ExpirationHelper.instance().expirationsStream(asset).blockingGet().find {
                it == expiration
            }
            //found expiration
            if (resExpiration != null) {
                return resExpiration
            }
            //or specified
            return expiration
        }

        // Reads the current server time and delegates to the three-argument overload.
        fun isValidExpiration(asset: Asset?, expiration: Expiration): Boolean =
            isValidExpiration(asset, getSystemSync(), expiration)

        // Throws ClassCastException if the core time provider is not a TimeManager.
        fun getSystemSync(): Long =
            (CoreServices.getTimeProvider() as TimeManager).getServerSync()

        fun mapExpiration(exp: Expiration): TradingExpiration =
            exp.toTradingExpiration()

        // The three special time values are tested first, so they decide the result without
        // looking at server time. Otherwise the expiration is valid before its dead time starts.
        // Example: time 10000 and deadTime 2000 give true at serverSync 7999. At 8500 it falls to
        // the last branch, which needs serverSync below 10000 and open positions for the asset at
        // that time.
        fun isValidExpiration(asset: Asset?, serverSync: Long, expiration: Expiration): Boolean {
            val expTime = expiration.time
            return when {
                expiration.time == -3L -> true
                expiration.time == 0L -> true
                expiration.time == -1L -> false
                serverSync < (expTime - expiration.deadTime) -> true
                else -> {
                    val period = expiration.validPeriodOrZero
                    serverSync < expTime && OptionManager.arePositionsExist(asset, expTime, period)
                }
            }
        }
    }
}
