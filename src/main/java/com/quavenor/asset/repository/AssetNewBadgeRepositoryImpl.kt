/*
 * Turns instrument changes into per-instrument sets of badged asset ids. onInstrumentChanged
 * pushes into a publish processor; on the background scheduler the stream grows a set of every
 * instrument seen, waits 30 ms of quiet, and shares the latest set among subscribers. Each shared
 * set is passed to the tracker, and observeBadges picks the ids for one instrument or an empty
 * set. Instruments pushed while nobody observes are not kept.
 */
package com.quavenor.asset.repository

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.data.model.InstrumentType
import threading.Schedulers
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

/**
 * Implementation of the [AssetNewBadgeRepository] interface.
 */
internal class AssetNewBadgeRepositoryImpl(
    private val featuresProvider: FeaturesProvider,
    private val authManager: AuthManager,
    private val schedulers: Schedulers
) : AssetNewBadgeRepository {

    private val instrumentSubject = PublishProcessor.create<InstrumentType>()
    /**
     * For example, pushing A and then B within 30 ms yields one emission of {A, B}; the scan's
     * initial empty set is also dropped if an instrument follows within 30 ms. replay(1) gives
     * late subscribers the last set, and once all unsubscribe the scan starts again from empty.
     */
    private val sharedBadges =
        instrumentSubject
            .observeOn(schedulers.background())
            // Accumulates every instrument requested so far
            .scan(emptySet<InstrumentType>()) { instruments, instrument -> instruments + instrument }
            .debounce(30, TimeUnit.MILLISECONDS)
            .replay(1)
            .refCount()

    // Maps the observed instruments to the ids of assets that carry a "new" badge
    private val badgesLoader: (Set<InstrumentType>) -> Map<InstrumentType, Set<Int>> = { instruments ->
        tracker.collect(instruments, featuresProvider, authManager)
    }
    /**
     * Declared after badgesLoader, but that lambda reads it only when invoked, which happens after
     * construction.
     */
    private val tracker = SequentialTracker()
    private val lazyBadges = lazy {
        sharedBadges.map { instruments: Set<InstrumentType> -> badgesLoader(instruments) }
    }

    override fun observeBadges(instrumentType: InstrumentType): Flowable<Set<Int>> {
        return lazyBadges.value
            .map { badges -> badges[instrumentType].orEmpty() }
    }

    override fun onInstrumentChanged(instrumentType: InstrumentType) {
        instrumentSubject.onNext(instrumentType)
    }

    private companion object
}
