/*
 * Keeps CFD, forex and crypto instruments in memory, keyed by UUID, and publishes an event with a
 * bit mask whenever a stored instrument is replaced by a copy with different fields.
 * createInstrument adds instruments. The setters copy the stored instrument and hand the copy to
 * putInstrument, and clearInstrument removes it. The map is shared across threads, so reads take
 * the read lock and writes take the write lock. observeUpdates and findInstrument read the event
 * stream.
 */
package com.quavenor.instruments

import android.util.Log

import com.quavenor.portfolio.PortfolioManager

import logging.LogTags


import com.quavenor.core.Core
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toMaybeOrEmpty
import com.quavenor.instruments.dir.TrailingSelectionState
import com.quavenor.instruments.strikes.StrikeSelectionMode

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

class CfdInstrumentManager(private val portfolio: PortfolioManager) : InstrumentManager {

    /**
     * Serialized so that onNext calls from different threads are delivered one at a time. As a
     * PublishProcessor it keeps no history, so a late subscriber sees only later events.
     */
    private val updates = PublishProcessor.create<InstrumentChangedEvent>().toSerialized()
    private val instrumentsById = LinkedHashMap<UUID, CfdInstrument>()
    private val lock = ReentrantReadWriteLock()

    private val assetsCache = LinkedHashMap<AssetIdentifier, Asset>()
    private val pendingAssets = ArrayList<AssetIdentifier>()

    init {
        // On every tick from the time manager, all keys of assetsCache are appended to
        // pendingAssets on the background scheduler. Because pendingAssets is a list, repeated
        // ticks add the same identifier again. An error is only logged, and it ends the
        // subscription.
        Core.instance.timeManager().observeTime()
            .onBackpressureLatest()
            .observeOn(RxSchedulers.background).subscribeOn(RxSchedulers.background)
            .subscribe({
                pendingAssets.addAll(assetsCache.keys)
            }, {
                Log.e(TAG, "pendingAssets error", it)
            })
    }

    override fun createInstrument(asset: Asset): Single<Instrument> {
        // The type and class checks run when createInstrument is called, not on subscription, so a
        // wrong asset throws to the caller rather than becoming an error of the Single.
        if (asset.instrumentType !in arrayOf(InstrumentType.FOREX_INSTRUMENT, InstrumentType.CFD_INSTRUMENT, InstrumentType.CRYPTO_INSTRUMENT)) {
            throw IllegalArgumentException("Active must be forex or cfd or crypto, $asset")
        }
        if (asset !is InstrumentAsset) throw IllegalArgumentException("Active must be InstrumentActive, $asset")

        // Nothing is built or stored until subscription, and each subscription builds and stores
        // the instrument again. The status comes from the clock at that moment.
        return Single.fromCallable<Instrument> {
            val instrument = CfdInstrument.create(asset, statusOf(asset))
            lock.write { instrumentsById[instrument.id] = instrument }
            instrument
        }
    }

    /**
     * Stores a copy with the new avoidReply, which raises the 0x100 bit if the value changed. An
     * unknown id is skipped, and the Completable still completes. The asset argument is not used.
     */
    override fun saveInstrument(instrumentId: UUID, asset: Asset, avoidReply: Int): Completable = Completable.fromCallable {
        getInstrument(instrumentId)?.let { putInstrument(instrumentId, it.copy(avoidReply = avoidReply)) }
    }
    override fun updateTrailingSelection(instrumentId: UUID, asset: Asset, state: TrailingSelectionState): Completable = super.updateTrailingSelection(instrumentId, asset, state)
    override fun setExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: ExpirationType): Completable = Completable.fromCallable {
        getInstrument(instrumentId)?.let { putInstrument(instrumentId, it.copy(expirationType = expiration)) }
    }
    override fun setStrike(instrumentId: UUID, asset: Asset, strike: Strike, mode: StrikeSelectionMode?): Completable = super.setStrike(instrumentId, asset, strike, mode)
    override fun setStrikeMode(instrumentId: UUID, asset: Asset, mode: StrikeSelectionMode): Completable = super.setStrikeMode(instrumentId, asset, mode)
    /**
     * A null expiration completes at once and leaves the instrument unchanged. Otherwise the copy
     * path raises the 2 bit when the value changed.
     */
    override fun setTradingExpiration(instrumentId: UUID, asset: AssetIdentifier, expiration: TradingExpiration?): Completable = expiration?.let {
        Completable.fromCallable {
            getInstrument(instrumentId)?.let { instrument -> putInstrument(instrumentId, instrument.copy(tradingExpiration = it)) }
        }
    } ?: Completable.complete()

    override fun removeInstrument(asset: Asset, id: UUID): Completable = super.removeInstrument(asset, id)

    // The stored instrument if there is one, otherwise the first one published for this id
    override fun findInstrument(instrumentId: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        // fromCallable gives an empty Maybe when getInstrument returns null, and only then does
        // concatWith subscribe to updates. Events published before that subscription are missed.
        // If no event arrives for the id, the result never completes.
        return Maybe.fromCallable<Instrument> { getInstrument(instrumentId) }
            .concatWith(
                updates.observeOn(RxSchedulers.sequential)
                    .filter { it.instrument.id == instrumentId }
                    .map { it.instrument }
                    .firstElement()
            )
            .firstElement()
    }

    override fun observeInstrument(id: UUID, instrumentType: InstrumentType): Maybe<Instrument> {
        // The lookup runs when observeInstrument is called, so the Maybe carries that snapshot
        // even if the instrument is replaced or cleared before subscription.
        return getInstrument(id).toMaybeOrEmpty()
    }

    override fun observeInstrumentFlow(id: UUID, instrumentType: InstrumentType): Flowable<out Instrument> {
        return super.observeInstrumentFlow(id, instrumentType)
    }

    override fun clearInstrument(id: UUID, instrumentType: InstrumentType): Completable {
        return Completable.fromAction {
            // Removal publishes no event, so observers of observeUpdates are not told.
            lock.write { instrumentsById.remove(id) }
        }
    }

    override fun observeUpdates(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> {
        // One shared stream, filtered by id. onBackpressureLatest keeps only the newest event when
        // a subscriber falls behind.
        return updates.observeOn(RxSchedulers.background).onBackpressureLatest().filter { it.instrument.id == id }
    }

    override fun observeChanges(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> {
        return super.observeChanges(id, instrumentType)
    }

    fun getInstrument(id: UUID): CfdInstrument? {
        return lock.read {
            return@read instrumentsById[id]
        }
    }

    /**
     * Only replaces an instrument that is already in the map. An unknown id is ignored and nothing
     * is published. The event is published inside the write lock, after the new value is stored.
     */
    private fun putInstrument(id: UUID, instrument: CfdInstrument) {
        lock.write {
            instrumentsById[id]?.let { existing ->
                instrumentsById[id] = instrument

                // Bit mask of the fields that differ from the stored instrument
                var changes = if (existing.tradingExpiration != instrument.tradingExpiration) 2 else 0
                // For example, if only tradingExpiration and status differ, changes is 2 or 0x20,
                // which is 0x22. Fields outside these checks never cause an event.
                if (existing.asset != instrument.asset) changes = changes or 1
                if (existing.status != instrument.status) changes = changes or 0x20
                if (existing.leverageInfo != instrument.leverageInfo) changes = changes or 0x40
                if (existing.expirationType != instrument.expirationType) changes = changes or 0x80
                if (existing.avoidReply != instrument.avoidReply) changes = changes or 0x100
                if (existing.precision != instrument.precision) changes = changes or 0x200
                if (existing.commission != instrument.commission) changes = changes or 0x400
                // An equal copy, such as setting the same expiration again, gives 0 and publishes
                // no event.
                if (changes != 0) {
                    updates.onNext(InstrumentChangedEvent(instrument, changes))
                }
            }
        }
    }

    companion object {
        val TAG = LogTags.tagOf(CfdInstrumentManager::class)

        /**
         * OPENED when the asset is enabled at the time manager's current time, otherwise CLOSED.
         */
        private fun CfdInstrumentManager.statusOf(asset: Asset): Instrument.Status {
            val now = Core.instance.timeManager().currentTime()
            return if (asset.isEnabled(now)) {
                Instrument.Status.OPENED
            } else {
                Instrument.Status.CLOSED
            }
        }
    }
}
