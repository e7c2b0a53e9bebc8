/*
 * Checks LoaderOpenPositionUseCaseImpl, which reports an open or closed loading state per side
 * while tracked open requests run. A features stub switches the flag, and SingleSubjects stand for
 * requests that the test finishes by hand. With the flag on, each tracked request emits an open
 * state, and the side is reported closed once none is pending; with it off, nothing is emitted.
 */
package com.quavenor.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.instrument.loader_open_position.LoaderOpenPositionUseCaseImpl
import com.quavenor.portfolio.PortfolioManager
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.subjects.SingleSubject
import openposition.LoaderOpenPositionState
import org.junit.Assert.assertEquals
import org.junit.Test

/** The call/put spinners: open requests in flight are counted per side while "loader-open-position" is on. */
class OpenPositionLoaderTest {

    /**
     * getFeature and observeFeatures both follow the same on value, so either way of reading the
     * flag agrees.
     */
    private fun features(on: Boolean) = object : FeaturesProvider {
        override fun getFeature(name: String) = if (on && name == "loader-open-position") Feature(name = name, status = "enabled") else null
        override fun observeFeatures(): Flowable<Map<String, Feature>> =
            Flowable.just(if (on) mapOf("loader-open-position" to Feature(name = "loader-open-position", status = "enabled")) else emptyMap())
    }

    @Test
    fun countsOverlappingRequestsPerSideOnlyWithTheFeatureOn() {
        val loader = LoaderOpenPositionUseCaseImpl(features(true), PortfolioManager.Impl)
        val states = loader.observeState().test()
        val first = SingleSubject.create<Int>()
        val second = SingleSubject.create<Int>()
        loader.trackOpenPosition(first, true, InstrumentType.TURBO_INSTRUMENT).test()
        loader.trackOpenPosition(second, true, InstrumentType.TURBO_INSTRUMENT).test()
        first.onSuccess(1)
        // one buy still pending: still open
        second.onError(IllegalStateException("refused"))
        // Trace: two tracked buys give two open states; the first success leaves one pending and
        // emits open again; the second's error brings the count to zero and emits closed, so an
        // error ends a request like a success.
        states.assertValues(
            LoaderOpenPositionState(isBuy = true, isOpen = true),
            LoaderOpenPositionState(isBuy = true, isOpen = true),
            LoaderOpenPositionState(isBuy = true, isOpen = true),
            LoaderOpenPositionState(isBuy = true, isOpen = false),
        )

        val off = LoaderOpenPositionUseCaseImpl(features(false), PortfolioManager.Impl)
        val offStates = off.observeState().test()
        // The request has already succeeded before tracking; with the feature off the tracking
        // must still complete.
        off.trackOpenPosition(SingleSubject.create<Int>().also { it.onSuccess(1) }, false, InstrumentType.TURBO_INSTRUMENT).test().assertComplete()
        assertEquals(0, offStates.valueCount())
    }
}
