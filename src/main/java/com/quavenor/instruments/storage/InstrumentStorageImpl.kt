package com.quavenor.instruments.storage

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument
import inputs.InstrumentInput
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.BehaviorProcessor
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The instruments of one kind in memory, built by [init]: each stored instrument has its own stream
 * (the current value, then every stored change), and [lifecycle] follows the instruments that are
 * kept (subscribed when built, unsubscribed when removed).
 */
class InstrumentStorageImpl<I : Instrument> internal constructor(
    private val init: (UUID, Asset) -> I,
    private val lifecycle: InstrumentStorageLifecycle<I>
) : InstrumentStorage<I> {

    constructor(init: (UUID, Asset) -> I) : this(init, InstrumentStorageLifecycle.empty())

    private val instruments = ConcurrentHashMap<UUID, BehaviorProcessor<I>>()

    override fun loadInstrument(asset: Asset): Single<UUID> = Single.fromCallable {
        UUID.randomUUID().also { id -> createInstrument(InstrumentInput(id, asset)) }
    }

    /** Builds the instrument of [input], keeps it under its id and starts following it; the store itself is returned. */
    override fun createInstrument(input: InstrumentInput): InstrumentStorageImpl<I> {
        val instrument = init(input.instrumentId, input.asset)
        instruments[input.instrumentId] = BehaviorProcessor.createDefault(instrument)
        lifecycle.subscribe(instrument)
        return this
    }

    override fun removeInstrument(instrumentId: UUID): Completable = Completable.fromAction {
        instruments.remove(instrumentId)?.onComplete()
        lifecycle.unsubscribe(instrumentId)
    }

    /** Fails with [NoSuchElementException] for an id the store does not hold. */
    override fun observeInstrument(instrumentId: UUID): Flowable<I> = Flowable.defer {
        instruments[instrumentId]?.onBackpressureLatest()
            ?: Flowable.error(NoSuchElementException("No instrument $instrumentId"))
    }

    /** Replaces the instrument of [instrumentId]; an unchanged value emits nothing. */
    @Suppress("UNCHECKED_CAST")
    override fun storeInstrument(instrumentId: UUID, instrument: Instrument): Completable = Completable.fromAction {
        val stream = instruments[instrumentId] ?: throw NoSuchElementException("No instrument $instrumentId")
        if (stream.value != instrument) stream.onNext(instrument as I)
    }
}
