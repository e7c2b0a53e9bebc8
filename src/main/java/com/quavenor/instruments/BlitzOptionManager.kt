/*
 * Keeps blitz options in memory and serves them through the InstrumentManager contract as Rx
 * types. One OptionStore is created lazily on the first subscription to instrumentsCache and is
 * shared by every later call. getInstrumentForAsset creates an option the first time an asset is
 * requested. setTradingExpiration and refreshInstrument replace that option through updateOption,
 * and only a notifying update with a real difference reaches observeUpdates subscribers.
 */
package com.quavenor.instruments

import androidx.annotation.CheckResult
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.TimeManager
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import logging.logTag
import options.PagerInspectionLambda
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

internal class BlitzOptionManager(
    private val timeServer: TimeManager,
    private val optionsRepository: PagerInspectionLambda,
    private val featuresProvider: FeaturesProvider
) : InstrumentManager {

    /**
     * Options by id and in insertion order, both guarded by [lock].
     */
    private inner class OptionStore {
        /**
         * The map and the list hold the same options: the map serves lookups by id, and the list
         * keeps creation order for the search by asset.
         */
        val instrumentsById: MutableMap<UUID, BlitzOption> = LinkedHashMap()
        val instruments: MutableList<BlitzOption> = ArrayList()
        val lock: ReentrantReadWriteLock = ReentrantReadWriteLock()

        fun getOption(id: UUID): BlitzOption? = lock.read { instrumentsById[id] }

        /**
         * Does nothing for an unknown id, because the early return inside the inline write block
         * leaves the block and releases the lock.
         */
        fun updateOption(id: UUID, option: BlitzOption, notifyChanges: Boolean) {
            lock.write {
                val prevInstrument = instrumentsById[id] ?: return
                instrumentsById[id] = option

                instruments.indexOfFirst { instrument -> instrument.id == id }
                    .takeIf { i -> i != -1 }
                    ?.also { i -> instruments[i] = option }

                // Each flag marks one changed part: 2 for the selected expiration, 1 for the
                // expiration list, and 0x800 for the commission. For example, a new selected
                // expiration plus a new commission gives 0x802.
                if (notifyChanges) {
                    // Bit flags of the parts that changed
                    var reason = 0

                    if (prevInstrument.selectedExpiration != option.selectedExpiration) {
                        reason = reason or 2
                    }
                    if (prevInstrument.expirations != option.expirations) {
                        reason = reason or 1
                    }
                    if (100 - prevInstrument.asset.commission != 100 - option.asset.commission) {
                        reason = reason or 0x800
                    }

                    if (reason != 0) {
                        // The event is published while the write lock is still held, and no event
                        // is sent when nothing compared differs.
                        events.onNext(InstrumentChangedEvent(option, reason))
                    }
                }
            }
        }
    }

    /**
     * PublishProcessor does not replay, so an event published before a subscriber arrives is never
     * delivered to it. toSerialized serializes onNext calls that come from different threads.
     */
    private val events = PublishProcessor.create<InstrumentChangedEvent>().toSerialized()

    private val instrumentMap = mutableMapOf<UUID, BlitzOption>()

    /**
     * cache() runs the callable once, and all subscribers receive the same OptionStore instance.
     */
    private val instrumentsCache: Single<OptionStore> = Single
        .fromCallable { OptionStore() }
        .cache()

    /**
     * A null lookup makes Maybe.fromCallable complete empty instead of failing.
     */
    override fun getInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        return instrumentsCache
            .flatMapMaybe<Instrument> { list -> Maybe.fromCallable<Instrument> { list.getOption(id) } }
    }

    override fun findInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        return instrumentsCache
            .flatMapMaybe<Instrument> { list ->
                list.getOption(id)?.let { option -> Maybe.just<Instrument>(option) } ?: Maybe.empty()
            }
    }

    override fun getInstrumentForAsset(asset: Asset): Single<Instrument> {
        // require runs at call time and throws IllegalArgumentException before any Single is
        // returned.
        require(asset.instrumentType == InstrumentType.BLITZ_INSTRUMENT) {
            "Asset must be ${InstrumentType.BLITZ_INSTRUMENT}"
        }
        return instrumentsCache
            .map<Instrument> { list ->
                list.lock.write {
                    list.instruments.firstOrNull { option -> option.assetId == asset.assetId }
                        ?: BlitzOption(
                            id = UUID.randomUUID(),
                            asset = asset as TurboBinaryAsset,
                            status = Instrument.Status.OPENED,
                            selectedExpiration = BlitzOption.defaultExpiration(featuresProvider).let {
                                // The default's time field is shifted by the current server time.
                                // For example, a time of 0 becomes the server time.
                                it.copy(time = it.time + timeServer.getServerTime())
                            },
                            isInitialized = false
                        ).also { option ->
                            list.instrumentsById[option.id] = option
                            // A new option is stored in both collections, and no change event is
                            // published for it.
                            list.instruments.add(option)
                        }
                }
            }
    }

    /**
     * Delivers events on the io scheduler, filtered by id. When a subscriber lags, only the latest
     * event is kept.
     */
    override fun observeUpdates(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> {
        return events
            .observeOn(AppSchedulers.io)
            .onBackpressureLatest()
            .filter { event -> event.instrument.id == id }
    }

    @CheckResult
    override fun setTradingExpiration(
        id: UUID,
        asset: AssetIdentifier,
        expiration: TradingExpiration?
    ): Completable {
        // A null expiration completes without touching the store.
        if (expiration == null) return Completable.complete()
        return instrumentsCache
            .map { list ->
                list.getOption(id)?.let { option ->
                    list.updateOption(
                        id,
                        option.copy(selectedExpiration = expiration),
                        true
                    )
                }
                // An unknown id yields null from let, so Unit is returned to give map a non-null
                // value; the Completable still completes normally.
                Unit
            }
            .ignoreElement()
    }

    /**
     * Fails when the id is unknown; otherwise resets the selected expiration to the default
     * shifted by the server time.
     */
    override fun refreshInstrument(
        id: UUID,
        instrumentType: InstrumentType
    ): Completable {
        return instrumentsCache
            .flatMapCompletable { list ->
                val prevInstrument = list.getOption(id) ?: return@flatMapCompletable Completable.error(Exception("no option"))

                val instrument = prevInstrument.copy(
                    selectedExpiration = BlitzOption.defaultExpiration(featuresProvider).let {
                        it.copy(time = it.time + timeServer.getServerTime())
                    }
                )
                // Passing false means subscribers of observeUpdates are not told about the reset.
                list.updateOption(id, instrument, false)
                Completable.complete()
            }
    }

    companion object {
        val TAG: String = BlitzOptionManager::class.logTag()
    }
}
