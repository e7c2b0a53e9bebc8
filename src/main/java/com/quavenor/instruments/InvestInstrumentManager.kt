/*
 * Keeps invest instruments in memory under a read-write lock, keyed by UUID, and lets callers look
 * them up or wait for them. createInstrument checks the asset and, on subscription, builds and
 * stores the instrument. clearInstrument removes it, and getInstrument, findInstrument and
 * observeInstrument read it. Setting the expiration or trading expiration does nothing for this
 * type, and several other operations use the InstrumentManager defaults.
 */
package com.quavenor.instruments

import com.quavenor.portfolio.PortfolioManager

import logging.LogTags


import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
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

import java.util.LinkedHashMap
import java.util.UUID
import java.util.concurrent.locks.ReentrantReadWriteLock

import kotlin.concurrent.read
import kotlin.concurrent.write

class InvestInstrumentManager(private val portfolio: PortfolioManager) : InstrumentManager {

    private val updates = PublishProcessor.create<InstrumentChangedEvent>().toSerialized()
    private val instrumentsById = LinkedHashMap<UUID, InvestInstrument>()
    private val lock = ReentrantReadWriteLock()

    private val assetsCache = LinkedHashMap<AssetIdentifier, Asset>()

    override fun createInstrument(asset: Asset): Single<Instrument> {
        // require throws IllegalArgumentException when createInstrument is called, not when the
        // Single is subscribed, so a wrong asset never reaches the callable.
        require(asset.instrumentType == InstrumentType.INVEST_INSTRUMENT) { "Asset must be invest, $asset" }
        // Passing this check also smart-casts asset to InvestAsset for the create call below.
        require(asset is InvestAsset) { "Asset must be InvestAsset, $asset" }

        // Nothing is stored until subscription, and each subscription builds and stores the
        // instrument again.
        return Single.fromCallable<Instrument> {
            val instrument = InvestInstrument.create(asset)
            lock.write { instrumentsById[instrument.id] = instrument }
            instrument
        }
    }

    override fun saveInstrument(
        instrumentId: UUID,
        asset: Asset,
        avoidReply: Int
    ): Completable = super.saveInstrument(instrumentId, asset, avoidReply)

    override fun updateTrailingSelection(
        instrumentId: UUID,
        asset: Asset,
        state: TrailingSelectionState
    ): Completable = super.updateTrailingSelection(instrumentId, asset, state)

    override fun setExpiration(
        instrumentId: UUID,
        asset: AssetIdentifier,
        expiration: ExpirationType
    ): Completable {
        // The expiration type is not kept for invest instruments, so this completes at once and
        // changes nothing.
        return Completable.complete()
    }

    override fun setStrike(
        instrumentId: UUID,
        asset: Asset,
        strike: Strike,
        mode: StrikeSelectionMode?
    ): Completable = super.setStrike(instrumentId, asset, strike, mode)

    override fun setStrikeMode(instrumentId: UUID, asset: Asset, mode: StrikeSelectionMode): Completable {
        return super.setStrikeMode(instrumentId, asset, mode)
    }

    override fun setTradingExpiration(
        instrumentId: UUID,
        asset: AssetIdentifier,
        expiration: TradingExpiration?
    ): Completable {
        // Also a no-op, including when the expiration is null.
        return Completable.complete()
    }

    override fun removeInstrument(asset: Asset, id: UUID): Completable = super.removeInstrument(asset, id)

    // The stored instrument if there is one, otherwise the first one published for this id
    override fun findInstrument(
        instrumentId: UUID,
        instrumentType: InstrumentType
    ): Maybe<Instrument> {
        // An empty Maybe from a missing id makes concatWith subscribe to updates. Earlier events
        // are not replayed, and the result stays open until a matching event arrives.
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
        // The lookup runs at call time, so the Maybe holds that snapshot even if the instrument is
        // cleared before subscription.
        return getInstrument(id).toMaybeOrEmpty()
    }

    override fun observeInstrumentFlow(
        id: UUID,
        instrumentType: InstrumentType
    ): Flowable<out Instrument> {
        return super.observeInstrumentFlow(id, instrumentType)
    }

    override fun clearInstrument(id: UUID, instrumentType: InstrumentType): Completable {
        return Completable.fromAction {
            // Removal publishes no event on updates.
            lock.write { instrumentsById.remove(id) }
        }
    }

    override fun observeUpdates(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> {
        // Events for other ids are dropped, and a slow subscriber keeps only the newest event.
        return updates.observeOn(RxSchedulers.background).onBackpressureLatest().filter { it.instrument.id == id }
    }

    override fun observeChanges(id: UUID, instrumentType: InstrumentType): Flowable<InstrumentChangedEvent> {
        return super.observeChanges(id, instrumentType)
    }

    /**
     * The read lock lets lookups run together but waits for any write in progress.
     */
    fun getInstrument(id: UUID): InvestInstrument? {
        return lock.read {
            return@read instrumentsById[id]
        }
    }

    companion object {
        val TAG = LogTags.tagOf(InvestInstrumentManager::class)
    }
}
