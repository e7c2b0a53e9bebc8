/*
 * Tracks one update subscription per instrument id. subscribe starts the Completable update stream
 * for an instrument and keeps its Disposable under the instrument's id, and unsubscribe takes that
 * Disposable out and disposes it. empty() hands out a shared no-op lifecycle. create turns a plain
 * function into a subscribing lifecycle.
 */
package com.quavenor.instruments.storage

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.Instrument
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import resolvers.InstrumentTypeResolver
import java.util.UUID

/**
 * [InstrumentStorage] observation lifecycle
 */
internal interface InstrumentStorageLifecycle<I : Instrument> {

    companion object {
        /**
         * Returns the one shared no-op instance for every type parameter; the cast is unchecked
         * under erasure, and EMPTY never reads the instrument it receives.
         */
        fun <I : Instrument> empty(): InstrumentStorageLifecycle<I> {
            @Suppress("RemoveExplicitTypeArguments")
            return EMPTY as InstrumentStorageLifecycle<I>
        }

        fun <I : Instrument> create(updateStream: (UUID, Int, InstrumentType) -> Completable): SubscribingInstrumentStorageLifecycle<I> {
            return object : SubscribingInstrumentStorageLifecycle<I>() {
                /**
                 * Argument order differs: this method takes assetId before instrumentId, while the
                 * passed function takes instrumentId first.
                 */
                override fun createUpdateStream(assetId: Int, instrumentId: UUID, instrumentType: InstrumentType) =
                    updateStream(instrumentId, assetId, instrumentType)
            }
        }

        private val EMPTY = object : InstrumentStorageLifecycle<Instrument> {
            override fun subscribe(instrument: Instrument) = Unit
            override fun unsubscribe(id: UUID) = Unit
        }
    }

    fun subscribe(instrument: I)

    fun unsubscribe(id: UUID)

    abstract class SubscribingInstrumentStorageLifecycle<I : Instrument> : InstrumentStorageLifecycle<I> {

        // Keys are instrument ids; an entry stays until unsubscribe is called for that id.
        private val subscriptions = mutableMapOf<UUID, Disposable>()

        final override fun subscribe(instrument: I) {
            val id = instrument.id
            // The empty onError handler swallows stream errors, so a failing stream just ends.
            // Subscribing the same id again overwrites the stored Disposable, and the earlier one
            // is no longer held here.
            val disposable = createUpdateStream(instrument.assetId, id, InstrumentTypeResolver.resolve(instrument))
                .subscribeBy(onError = { })

            subscriptions[id] = disposable
        }

        final override fun unsubscribe(id: UUID) {
            // For an unknown id, remove returns null and nothing is disposed.
            subscriptions.remove(id)?.dispose()
        }

        protected abstract fun createUpdateStream(assetId: Int, instrumentId: UUID, instrumentType: InstrumentType): Completable
    }
}
