package com.quavenor.instruments.binary

import android.util.Log
import androidx.annotation.CheckResult
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.CoreServices
import com.quavenor.core.Portfolio
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.util.Assert
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentManager
import schedulers.AppSchedulers
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleCache
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import naming.ClassNames
import expirations.ExpirationHelper
import optiondiff.BinaryOptionDiff
import instrumentupdates.InstrumentsUpdate

class BinaryOptionManager(
    private val portfolio: Portfolio,
    private val expirationHelper: ExpirationHelper,
    private val diff: BinaryOptionDiff,
) : InstrumentManager {

    companion object {
        val TAG: String = ClassNames.tagOf(BinaryOptionManager::class)

        /**
         * Returns the earlier of the first expirations of both lists whose deadline has not passed yet.
         */
        fun minExpiration(
            manager: BinaryOptionManager,
            turboExpirations: List<TradingExpiration>?,
            binaryExpirations: List<TradingExpiration>?
        ): Long? {
            val turboTimeManager = CoreServices.timeManager()
            // Takes the first entry in list order whose deadline is still in the future. For
            // example, turbo 1000 and binary 900 give 900. Both missing gives null.
            val turboTime = turboExpirations?.firstOrNull { it.deadline > turboTimeManager.currentTime() }?.expirationTime
            val binaryTimeManager = CoreServices.timeManager()
            val binaryTime = binaryExpirations?.firstOrNull { it.deadline > binaryTimeManager.currentTime() }?.expirationTime
            return when {
                turboTime != null && binaryTime != null -> minOf(turboTime, binaryTime)
                turboTime != null -> turboTime
                else -> binaryTime
            }
        }
    }

    /**
     * updateOption calls onNext from the time thread and from loader threads. Serializing makes
     * those concurrent calls safe. The behavior processor replays the latest update to new
     * subscribers.
     */
    private val updates: FlowableProcessor<InstrumentsUpdate> = BehaviorProcessor.create<InstrumentsUpdate>().toSerialized()
    private val instruments: LinkedHashMap<UUID, BinaryOption> = linkedMapOf()
    /**
     * The OptionCache is created once, on the first subscription, and shared by every later one.
     * Its init starts the time subscription, so expiry checks begin only when the cache is first
     * used.
     */
    private val cache: SingleCache<OptionCache> = SingleCache(SingleFromCallable { OptionCache() })

    /**
     * Mutations must be under [OptionCache.lock] write lock
     */
    private inner class OptionCache {
        val options: LinkedHashMap<UUID, BinaryOption> = linkedMapOf()
        val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

        init {
            CoreServices.timeManager().observeTime()
                .onBackpressureLatest()
                .subscribe({ timeCode ->
                    lock.readLock().withLock { options.keys.toList() }
                        .mapNotNull { getOption(it) }
                        .filter {
                            val expirationTime = minExpiration(
                                this@BinaryOptionManager,
                                it.turboExpirations,
                                it.binaryExpirations
                            ) ?: 0L
                            timeCode >= expirationTime
                        }
                        .forEach { expOption ->
                            val lastPrice = expOption.asset?.lastPrice?.price
                            // An expired option is reset. Its expirations and asset are cleared,
                            // and the asset's last price and time become the base price and candle
                            // time.
                            updateOption(
                                expOption.id,
                                expOption.copy(
                                    turboExpirations = null,
                                    binaryExpirations = null,
                                    khExpirations = null,
                                    basePrice = lastPrice,
                                    candleTime = expOption.asset?.lastPrice?.time,
                                    exchangeStatus = InstrumentStatus.NORMAL,
                                    asset = null,
                                    isRefreshable = true
                                ),
                                isUpdatable = true
                            )
                        }
                }, { error ->
                    Log.w(TAG, "Time updates failed", error)
                })
        }

        private fun List<TradingExpiration>?.selectExpirations(
            otherExp: List<TradingExpiration>?,
            asset: Asset
        ): List<TradingExpiration> {
            val selectedExpiration =
                if (asset.instrumentType == InstrumentType.TURBO_INSTRUMENT) otherExp
                else this
            Assert.nonNull(
                selectedExpiration,
                "Expirations for instrumentType ${asset.instrumentType} is null"
            )
            return selectedExpiration.orEmpty()
        }

        fun loadExpirations(asset: TurboBinaryAsset): List<TradingExpiration> {
            // Blocks the calling thread until the expirations arrive. A failure is thrown into the
            // surrounding stream as an error.
            return expirationHelper.getExpirations(asset).blockingGet()
        }

        fun getOption(id: UUID): BinaryOption? =
            lock.readLock().withLock { options[id] }

        fun updateOption(id: UUID, instrument: BinaryOption, isUpdatable: Boolean) {
            val options = options
            lock.write {
                val oldInstrument = options[id]
                // An unknown id is reported and ignored. Nothing is stored or emitted.
                if (oldInstrument == null) {
                    Assert.fail("Can't update instrument, because it doesn't exist")
                    return@write
                }
                options.put(id, instrument)

                if (isUpdatable) {
                    // The diff is emitted while the write lock is held, so updates come out in the
                    // same order as the writes. A null diff emits nothing.
                    diff.compute(oldInstrument, instrument)?.let { updates.onNext(it) }
                }
            }
        }
    }

    override fun observeInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        return cache.flatMapMaybe<Instrument> { cache ->
            cache.getOption(id)
                ?.let { Maybe.just<Instrument>(it) }
                ?: Maybe.empty()
        }
    }

    override fun observeActiveInstrument(
        id: UUID,
        instrumentType: InstrumentType
    ): Maybe<Instrument> {
        return cache.flatMapMaybe<Instrument> { cache ->
            val allowedExchangeStatuses = listOf(
                InstrumentStatus.NORMAL,
                InstrumentStatus.SCHEDULED_BREAK,
                InstrumentStatus.SHORT_BREAK
            )
            // An option is active if its status is NORMAL, or if its exchange status is one of the
            // three allowed values.
            cache.getOption(id)
                ?.takeIf { it.status == InstrumentStatus.NORMAL || it.exchangeStatus in allowedExchangeStatuses }
                ?.let { Maybe.just<Instrument>(it) }
                ?: Maybe.empty()
        }
    }

    override fun getInstrumentForAsset(asset: Asset): Single<Instrument> {
        // This check runs at call time and throws before any Single is returned.
        require(asset.instrumentType.isBinary) {
            "Asset must be ${InstrumentType.TURBO_INSTRUMENT} or ${InstrumentType.BINARY_INSTRUMENT}"
        }
        return cache.map<Instrument> { cache ->
            val turboBinaryAsset = asset as TurboBinaryAsset
            val expirations = cache.loadExpirations(turboBinaryAsset)
            // The same loaded list fills both the turbo and the binary slot.
            val option = BinaryOption(
                id = UUID.randomUUID(),
                asset = turboBinaryAsset,
                turboExpirations = expirations,
                binaryExpirations = expirations,
            )
            // The option is inserted directly because updateOption rejects ids it doesn't know. No
            // update is emitted for a new option.
            cache.lock.write { cache.options[option.id] = option }
            option
        }
    }

    @CheckResult
    override fun preloadOptions(
        id: UUID,
        asset: AssetIdentifier,
        expirationType: ExpirationType,
    ): Completable {
        // Any type other than BINARY_INSTRUMENT updates the turbo list.
        val isBinary = asset.instrumentType == InstrumentType.BINARY_INSTRUMENT
        // Nothing happens until the Completable is subscribed. Each subscription loads the
        // expirations again and writes them again.
        return cache.doOnSuccess { cache ->
            val option = cache.getOption(id) ?: return@doOnSuccess
            val optionAsset = option.asset ?: return@doOnSuccess
            val expirations = cache.loadExpirations(optionAsset)
            val updated =
                if (isBinary) option.copy(binaryExpirations = expirations)
                else option.copy(turboExpirations = expirations)
            cache.updateOption(id, updated, isUpdatable = true)
        }.ignoreElement()
    }

    override fun observeUpdates(
        id: UUID,
        instrumentType: InstrumentType
    ): Flowable<InstrumentsUpdate> =
        updates.observeOn(AppSchedulers.ux)
            .onBackpressureLatest()
            .filter { it.id == id }

    @CheckResult
    override fun preloadExpiration(
        id: UUID,
        asset: AssetIdentifier,
        expiration: TradingExpiration?
    ): Completable {
        // A null expiration completes at once and leaves the option unchanged.
        if (expiration == null) {
            return Completable.complete()
        }
        val isBinary = asset.instrumentType == InstrumentType.BINARY_INSTRUMENT
        return cache.doOnSuccess { cache ->
            val option = cache.getOption(id) ?: return@doOnSuccess
            val updated =
                if (isBinary) option.copy(binaryExpirations = listOf(expiration))
                else option.copy(turboExpirations = listOf(expiration))
            cache.updateOption(id, updated, isUpdatable = true)
        }.ignoreElement()
    }

    override fun refreshInstrument(
        id: UUID,
        instrumentType: InstrumentType
    ): Completable {
        return cache.flatMapCompletable { cache ->
            Completable.fromAction {
                val option = cache.getOption(id) ?: return@fromAction
                val optionAsset = option.asset ?: return@fromAction
                val expirations = cache.loadExpirations(optionAsset)
                cache.updateOption(
                    id,
                    option.copy(turboExpirations = expirations, binaryExpirations = expirations),
                    isUpdatable = true
                )
            }
        }
    }
}
