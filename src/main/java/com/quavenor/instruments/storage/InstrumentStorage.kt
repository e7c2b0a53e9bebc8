/*
 * Defines the contract for storing instruments by UUID: an instrument is loaded from an Asset,
 * observed as a Flowable and written back as a Completable. The companion builds the default
 * implementation and sets the status rule. applyUpdate combines observe and store into one
 * read-modify-write step.
 */
package com.quavenor.instruments.storage

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instruments.Instrument
import inputs.InstrumentInput
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.UUID

interface InstrumentStorage<I : Instrument> {

    companion object {
        fun <I : Instrument> create(init: (UUID, Asset) -> I): InstrumentStorage<I> {
            return InstrumentStorageImpl(init)
        }

        /**
         * sync is a time passed to Asset.isEnabled; an asset enabled at that time is OPENED and
         * any other is CLOSED.
         */
        fun getStatus(asset: Asset, sync: Long): Instrument.Status {
            return if (asset.isEnabled(sync)) {
                Instrument.Status.OPENED
            } else {
                Instrument.Status.CLOSED
            }
        }
    }

    fun loadInstrument(asset: Asset): Single<UUID>

    fun removeInstrument(instrumentId: UUID): Completable

    fun observeInstrument(instrumentId: UUID): Flowable<I>

    fun storeInstrument(instrumentId: UUID, instrument: Instrument): Completable

    /**
     * Only the first emission is used; if the observed stream completes empty, firstOrError fails
     * with NoSuchElementException and nothing is stored.
     */
    fun applyUpdate(instrumentId: UUID, update: (I) -> I): Completable {
        return observeInstrument(instrumentId)
            .firstOrError()
            .flatMapCompletable { instrument -> storeInstrument(instrumentId, update(instrument)) }
    }

    fun createInstrument(input: InstrumentInput): InstrumentStorageImpl<*>

}
