/*
 * Keeps turbo and binary options in an in-memory map keyed by random UUIDs, builds them from an
 * asset with expirations loaded through the expiration helper, and lets callers look them up,
 * change the selected expiration and refresh them. The map lives in one OptionCache that the
 * option methods reach through the cached Single, so the first subscription builds it and starts
 * its clock subscription. Changes made through updateOption are compared by the diff and, when a
 * change results, published on a replaying processor that observeUpdates filters per option id.
 * Expiration loading blocks the calling thread, and writes to the map take the cache's write lock.
 */
package com.quavenor.instruments.binary

import android.util.Log
import androidx.annotation.CheckResult
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.CoreServices
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.util.Assert
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentManager
import di.AppSchedulers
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
import unnamed.ClassNames
import expirations.ExpirationHelper
import optiondiff.BinaryOptionDiff
import com.quavenor.instruments.InstrumentChangedEvent

class BinaryOptionManager(
    private val portfolio: PortfolioManager,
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
            // Each list is searched by deadline against the current time but yields the
            // expiration's time, and firstOrNull takes the first match in list order. Example:
            // turbo first future time 1000 and binary 900 give 900; only turbo 1000 gives 1000;
            // neither gives null.
            val turboTimeManager = CoreServices.timeManager()
            val turboTime = turboExpirations?.firstOrNull { it.deadline > turboTimeManager.currentTime() }?.time
            val binaryTimeManager = CoreServices.timeManager()
            val binaryTime = binaryExpirations?.firstOrNull { it.deadline > binaryTimeManager.currentTime() }?.time
            return when {
                turboTime != null && binaryTime != null -> minOf(turboTime, binaryTime)
                turboTime != null -> turboTime
                else -> binaryTime
            }
        }
    }

    /**
     * A behavior processor replays its latest event to each new subscriber, and toSerialized lets
     * onNext be called from the clock thread and from callers' threads.
     */
    private val updates: FlowableProcessor<InstrumentChangedEvent> = BehaviorProcessor.create<InstrumentChangedEvent>().toSerialized()
    private val instruments: LinkedHashMap<UUID, BinaryOption> = linkedMapOf()
    /**
     * SingleCache runs the callable on the first subscription only, so exactly one OptionCache
     * exists and later subscribers get that same instance.
     */
    private val cache: SingleCache<OptionCache> = SingleCache(SingleFromCallable { OptionCache() })

    /**
     * Mutations must be under [OptionCache.lock] write lock
     */
    private inner class OptionCache {
        val options: LinkedHashMap<UUID, BinaryOption> = linkedMapOf()
        val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

        // Starts on construction, so clock ticks are watched from the first subscription to the
        // cache onward.
        init {
            // onBackpressureLatest drops intermediate ticks while a slow pass is still loading
            // expirations, so only the newest time code is handled next.
            CoreServices.timeManager().observeTime()
                .onBackpressureLatest()
                .subscribe({ timeCode ->
                    lock.readLock().withLock { options.keys.toList() }
                        .mapNotNull { getOption(it) }
                        .filter {
                            // With no future expiration in either list the value falls back to 0,
                            // so any non-negative tick selects the option. Example: expiration
                            // 1000 matches at tick 1000 and later, not at 999.
                            val expirationTime = minExpiration(
                                this@BinaryOptionManager,
                                it.turboExpirations,
                                it.binaryExpirations
                            ) ?: 0L
                            timeCode >= expirationTime
                        }
                        .forEach { expOption ->
                            // An expired option gets the asset's next expirations; the selection
                            // moves to the first of them.
                            val optionAsset = expOption.turboAsset ?: expOption.binaryAsset ?: return@forEach
                            // The key snapshot was taken under a short read lock and the blocking
                            // load runs with no lock held, so other readers and writers are not
                            // stalled. A failed load only skips this option for this tick.
                            val expirations = try {
                                loadExpirations(optionAsset)
                            } catch (e: Exception) {
                                Log.w(TAG, "Expiration load failed", e)
                                return@forEach
                            }
                            // The option is read again under the write lock because it may have
                            // changed between the snapshot and the load; the write lock is
                            // reentrant, so updateOption can take it again.
                            lock.write {
                                val current = getOption(expOption.id) ?: return@forEach
                                updateOption(
                                    expOption.id,
                                    current.copy(
                                        turboExpirations = current.turboAsset?.let { expirations },
                                        binaryExpirations = current.binaryAsset?.let { expirations },
                                        selectedExpiration = expirations.firstOrNull(),
                                        tradeAvailableExpirationTime = CoreServices.timeManager().currentTime()
                                    ),
                                    isUpdatable = true
                                )
                            }
                        }
                }, { error ->
                    Log.w(TAG, "Time updates failed", error)
                })
        }

        private fun List<TradingExpiration>?.selectExpirations(
            otherExp: List<TradingExpiration>?,
            asset: Asset
        ): List<TradingExpiration> {
            // A turbo asset takes the other list and any other type the receiver; a null pick
            // reaches Assert.nonNull and then becomes an empty list.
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
            // blockingGet waits on the caller's thread and rethrows the load's error.
            return expirationHelper.getExpirations(asset).blockingGet()
        }

        fun getOption(id: UUID): BinaryOption? =
            lock.readLock().withLock { options[id] }

        // Reading, replacing and diffing happen under one write lock, so two updates of the same
        // id cannot interleave and events follow the order of the writes.
        fun updateOption(id: UUID, instrument: BinaryOption, isUpdatable: Boolean) {
            val options = options
            lock.write {
                val oldInstrument = options[id]
                // Only existing ids are replaced; a missing id asserts and leaves the map
                // unchanged, which is why creation writes the map directly.
                if (oldInstrument == null) {
                    Assert.fail("Can't update instrument, because it doesn't exist")
                    return@write
                }
                options.put(id, instrument)

                if (isUpdatable) {
                    // A null diff means no event; with isUpdatable false the map changes silently.
                    diff.compute(oldInstrument, instrument)?.let { updates.onNext(it) }
                }
            }
        }
    }

    /**
     * The instrument type is not consulted; only the id decides the result, and an unknown id
     * completes empty.
     */
    override fun findInstrument(instrumentId: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        val id = instrumentId
        return cache.flatMapMaybe<Instrument> { cache ->
            cache.getOption(id)
                ?.let { Maybe.just<Instrument>(it) }
                ?: Maybe.empty()
        }
    }

    fun observeActiveInstrument(
        id: UUID,
        instrumentType: InstrumentType
    ): Maybe<Instrument> {
        // Checks the status once per subscription and does not keep watching it; a non-open or
        // missing option completes empty.
        return cache.flatMapMaybe<Instrument> { cache ->
            val allowedExchangeStatuses = listOf(
                Instrument.Status.OPENED
            )
            // An option is active while its status is open.
            cache.getOption(id)
                ?.takeIf { it.status in allowedExchangeStatuses }
                ?.let { Maybe.just<Instrument>(it) }
                ?: Maybe.empty()
        }
    }

    override fun getInstrumentForAsset(asset: Asset): Single<Instrument> {
        // The type check throws before any Single is built, so a non-binary asset fails
        // synchronously rather than as a stream error.
        require(asset.instrumentType.isBinary) {
            "Asset must be ${InstrumentType.TURBO_INSTRUMENT} or ${InstrumentType.BINARY_INSTRUMENT}"
        }
        return cache.map<Instrument> { cache ->
            val turboBinaryAsset = asset as TurboBinaryAsset
            val expirations = cache.loadExpirations(turboBinaryAsset)
            // The same loaded list fills both the turbo and the binary slot.
            // The option is of the asset's own type: a turbo asset fills the turbo slot, a
            // binary asset the binary one. The first expiration is selected.
            val isBinary = asset.instrumentType == InstrumentType.BINARY_INSTRUMENT
            val option = BinaryOption(
                id = UUID.randomUUID(),
                binaryAsset = turboBinaryAsset.takeIf { isBinary },
                binaryExpirations = expirations.takeIf { isBinary },
                turboAsset = turboBinaryAsset.takeUnless { isBinary },
                turboExpirations = expirations.takeUnless { isBinary },
                asset = turboBinaryAsset,
                status = Instrument.Status.OPENED,
                selectedExpiration = expirations.firstOrNull(),
                isInitialized = true,
                tradeAvailableExpirationTime = CoreServices.timeManager().currentTime(),
            )
            // Inserted directly and not through updateOption, so creating an option publishes no
            // change event.
            cache.lock.write { cache.options[option.id] = option }
            option
        }
    }

    @CheckResult
    override fun setExpiration(
        instrumentId: UUID,
        asset: AssetIdentifier,
        expiration: ExpirationType,
    ): Completable {
        val id = instrumentId
        // Any type other than binary is handled as turbo.
        val isBinary = asset.instrumentType == InstrumentType.BINARY_INSTRUMENT
        // The work runs on each subscription of the returned Completable; without a subscriber
        // nothing is loaded or changed.
        return cache.doOnSuccess { cache ->
            val option = cache.getOption(id) ?: return@doOnSuccess
            val optionAsset = (if (isBinary) option.binaryAsset else option.turboAsset) ?: return@doOnSuccess
            // The load happens before taking the write lock so that other lock users are not
            // blocked while it waits.
            val expirations = cache.loadExpirations(optionAsset)
            // The first expiration of the requested type is selected, else the list's first.
            val selected = expirations.firstOrNull { it.type == expiration } ?: expirations.firstOrNull()
            cache.lock.write {
                // Read again under the lock, since the option may have been replaced during the
                // load; if it is gone the call completes without change.
                val current = cache.getOption(id) ?: return@write
                val updated =
                    if (isBinary) current.copy(binaryExpirations = expirations, selectedExpiration = selected)
                    else current.copy(turboExpirations = expirations, selectedExpiration = selected)
                cache.updateOption(id, updated, isUpdatable = true)
            }
        }.ignoreElement()
    }

    override fun observeUpdates(
        id: UUID,
        instrumentType: InstrumentType
    ): Flowable<InstrumentChangedEvent> =
        updates.observeOn(AppSchedulers.ux)
            .onBackpressureLatest()
            .filter { it.instrument.id == id }

    @CheckResult
    override fun setTradingExpiration(
        instrumentId: UUID,
        asset: AssetIdentifier,
        expiration: TradingExpiration?
    ): Completable {
        val id = instrumentId
        // A null expiration completes at once without touching the cache or the option.
        if (expiration == null) {
            return Completable.complete()
        }
        val isBinary = asset.instrumentType == InstrumentType.BINARY_INSTRUMENT
        return cache.doOnSuccess { cache ->
            val option = cache.getOption(id) ?: return@doOnSuccess
            // The expiration is selected from the list of the asset's type (the chooser's pick).
            val updated = option.withExpiration(if (isBinary) option.binaryAsset else option.turboAsset, expiration)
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
                // A turbo asset is preferred when both are set, and the loaded list then fills
                // both slots.
                val optionAsset = option.turboAsset ?: option.binaryAsset ?: return@fromAction
                val expirations = cache.loadExpirations(optionAsset)
                cache.lock.write {
                    // The non-local return leaves the action; the write lock is still released
                    // because lock.write unlocks in a finally block.
                    val current = cache.getOption(id) ?: return@fromAction
                    cache.updateOption(
                        id,
                        current.copy(
                            turboExpirations = current.turboAsset?.let { expirations },
                            binaryExpirations = current.binaryAsset?.let { expirations },
                            selectedExpiration = expirations.firstOrNull()
                        ),
                        isUpdatable = true
                    )
                }
            }
        }
    }
}
