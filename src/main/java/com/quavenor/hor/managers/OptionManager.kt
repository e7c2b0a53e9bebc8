/*
 * Tracks which asset and expiration pairs have open positions, to answer PositionsProvider checks.
 * On construction it subscribes to the portfolio's positions on the background scheduler. Each
 * emission is grouped into a map from asset key to a set of expiration keys, and that map becomes
 * a volatile snapshot. hasPositions reads the snapshot using pooled keys that are obtained and
 * recycled around each lookup. observePositions skips the snapshot and maps the stream directly.
 */
package com.quavenor.hor.managers

import androidx.core.util.Pools
import com.quavenor.core.CoreServices
import com.quavenor.core.PositionsProvider
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.util.Recyclable
import com.quavenor.portfolio.PortfolioManager
import di.AppSchedulers
import io.reactivex.Flowable
import logging.Logger
import quotes.AssetQuote
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

class OptionManager : PositionsProvider {
    /**
     * Null until the first emission, so hasPositions answers false until then; each emission
     * replaces the whole map.
     */
    @Volatile
    private var expirationsByAsset: Map<AssetKey, Set<ExpKey>>? = null
    private val quotesById =
        ConcurrentHashMap<Int, AssetQuote>()

    init {
        PortfolioManager.positions
            .map { positions ->
                positions
                    .groupBy(
                        { position ->
                            AssetKey().apply {
                                instrumentType = position.instrumentType
                                assetId = position.assetId
                            }
                        },
                        { position ->
                            ExpKey().apply {
                                expiryTime = position.expirationTime
                                // Binary positions get period 0 to match lookups that also zero
                                // it; these keys are not pooled and must never be recycled or
                                // changed while in the map.
                                period = if (position.instrumentType.isBinary) 0L else position.expirationPeriod
                            }
                        }
                    )
                    .mapValues { (_, expirations) -> expirations.toSet() }
            }
            .subscribeOn(AppSchedulers.background)
            .subscribe(::onPositions) { e: Throwable ->
                CoreServices.errorReporter().report(e)
            }
    }

    private fun onPositions(
        assetsById: Map<AssetKey, Set<ExpKey>>
    ) {
        Logger.log(
            TAG,
            "assets by expiration: " + ArrayList(
                assetsById.keys
            ),
            null
        )
        expirationsByAsset = assetsById
    }

    override fun hasPositions(
        asset: Asset,
        expTime: Long,
        period: Long
    ): Boolean {
        // Reads the field once, so one call uses a single snapshot even if a new emission lands
        // mid-call.
        val expirationsByAsset: Map<AssetKey, Set<ExpKey>> =
            expirationsByAsset ?: return false

        val assetKey = AssetKey.obtain(
            asset.instrumentType,
            asset.assetId
        )
        val expirations = expirationsByAsset[assetKey]
        // Recycled at once because the map holds its own keys; keeping this one after recycle
        // would let a later obtain overwrite it.
        assetKey.recycle()
        if (expirations == null) {
            return false
        }
        // Binary options are matched by expiration time only
        val actualPeriod =
            if (asset.instrumentType.isBinary) {
                0L
            } else {
                // Example: a binary asset checked with period 60 looks up period 0 and matches; a
                // non-binary one matches only a position stored with 60.
                period
            }
        val expKey = ExpKey.obtain(expTime, actualPeriod)
        val contains = expirations.contains(expKey)
        expKey.recycle()
        return contains
    }

    /**
     * Compares expiration time only and ignores period; a null expiration matches any position on
     * the asset, and each emission yields one Boolean.
     */
    override fun observePositions(
        asset: MarginAsset,
        expiration: TradingExpiration?
    ): Flowable<Boolean> =
        PortfolioManager.positions
            .map { positions ->
                positions.any { position ->
                    position.instrumentType == asset.instrumentType &&
                            position.assetId == asset.assetId &&
                            (expiration == null || position.expirationTime == expiration.time)
                }
            }


    fun getQuote(assetId: Int): AssetQuote? {
        return quotesById[assetId]
    }


    // Pooled lookup key; recycle it once the lookup is done
    class ExpKey : Recyclable {
        /**
         * Mutable for pooling; changing them while the key sits in a set breaks lookups, since
         * hashCode uses them.
         */
        var expiryTime: Long = 0
        var period: Long = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || ExpKey::class.java != other.javaClass) return false
            val expKey = other as ExpKey
            return expiryTime == expKey.expiryTime && period == expKey.period
        }

        override fun hashCode(): Int {
            return Objects.hash(expiryTime, period)
        }

        override fun recycle() {
            POOL.release(this)
        }

        companion object {
            /**
             * Keeps at most five idle keys, dropping extras; androidx pools throw if an instance
             * already in the pool is released again.
             */
            var POOL: Pools.Pool<ExpKey> = Pools.SynchronizedPool(5)

            /**
             * Reuses a free pooled key or allocates one, then overwrites both fields so no stale
             * values survive.
             */
            fun obtain(expiryTime: Long, period: Long): ExpKey {
                var key = POOL.acquire()
                if (key == null) {
                    key = ExpKey()
                }
                key.expiryTime = expiryTime
                key.period = period
                return key
            }
        }
    }

    // Pooled lookup key; recycle it once the lookup is done
    class AssetKey : Recyclable {
        var instrumentType: InstrumentType? = null
        var assetId: Int = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || AssetKey::class.java != other.javaClass) return false
            val assetKey = other as AssetKey
            // Types are compared by identity, and a null type equals only another null type.
            return assetId == assetKey.assetId && instrumentType === assetKey.instrumentType
        }

        override fun hashCode(): Int {
            return Objects.hash(instrumentType, assetId)
        }

        override fun recycle() {
            POOL.release(this)
        }

        companion object {
            var POOL: Pools.Pool<AssetKey> = Pools.SynchronizedPool(5)

            fun obtain(instrumentType: InstrumentType?, assetId: Int): AssetKey {
                var key = POOL.acquire()
                if (key == null) {
                    key = AssetKey()
                }
                key.instrumentType = instrumentType
                key.assetId = assetId
                return key
            }
        }
    }



    companion object {

        private val TAG = OptionManager::class.java.name

        private val lazyInstance = lazy { OptionManager() }

        /**
         * A null asset gives false here as in arePositionsExist, so the two are not opposites for
         * null.
         */
        fun arePositionsAbsent(asset: Asset?, expTime: Long, period: Long): Boolean {
            return asset != null && !instance().hasPositions(
                asset,
                expTime,
                period
            )
        }


        fun arePositionsExist(
            asset: Asset?,
            expTime: Long,
            period: Long
        ): Boolean {
            return asset != null && instance().hasPositions(
                asset,
                expTime,
                period
            )
        }


        fun instance(): OptionManager {
            return lazyInstance.value
        }
    }
}
