/*
 * Checks IslamicRepositoryImpl against a Requests implementation that counts account loads and can
 * throw on a switch, with a FeaturesProvider that reports only "islamic-account-v3" as enabled,
 * and only when asked to. The first test reads state twice to show that one load serves both
 * reads. It then switches the account off successfully, and expects a failed switch back on to
 * report false and keep the off state. The second test shows that with the feature off, state is
 * IslamicAccountState.empty and no load is made. runBlocking lets the suspend calls and Flow.first
 * run inside a plain JUnit test.
 */
package com.quavenor.islamic

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.features.response.Feature
import com.quavenor.islamic.v3.data.IslamicAccountResponse
import com.quavenor.islamic.v3.data.IslamicAccountState
import com.quavenor.islamic.v3.data.IslamicRepositoryImpl
import com.quavenor.islamic.v3.data.IslamicRequests
import features.FeaturesProvider
import io.reactivex.Flowable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The v3 Islamic account state: loaded once while the feature is on, updated by a switch, kept on failure. */
@RunWith(RobolectricTestRunner::class)
class IslamicRepositoryV3Test {

    /**
     * loads counts getIslamicAccount calls. Setting failSwitch makes switchIslamicAccount throw
     * IOException instead of answering.
     */
    private class Requests : IslamicRequests {
        var loads = 0
        var failSwitch = false
        override suspend fun getIslamicAccount(): IslamicAccountResponse {
            loads++
            return IslamicAccountResponse(true, setOf(InstrumentType.FOREX_INSTRUMENT))
        }
        override suspend fun switchIslamicAccount(isEnabled: Boolean): IslamicAccountResponse {
            if (failSwitch) throw IOException("down")
            return IslamicAccountResponse(isEnabled, setOf(InstrumentType.FOREX_INSTRUMENT, InstrumentType.CFD_INSTRUMENT))
        }
    }

    /**
     * getFeature answers with an enabled Feature only when on is true and the name is exactly
     * "islamic-account-v3"; any other case gets null. observeFeatures never emits.
     */
    private fun features(on: Boolean) = object : FeaturesProvider {
        override fun getFeature(name: String) = if (on && name == "islamic-account-v3") Feature(name = name, status = "enabled") else null
        override fun observeFeatures(): Flowable<Map<String, Feature>> = Flowable.never()
    }

    @Test
    fun loadsOnceAndFollowsSwitch() = runBlocking {
        val requests = Requests()
        val repository = IslamicRepositoryImpl(features(true), requests)

        val loaded = repository.state.first()
        // A second read, so that the count of 1 below shows the loaded state was reused rather
        // than requested again.
        repository.state.first()
        assertEquals(IslamicAccountState(true, setOf(InstrumentType.FOREX_INSTRUMENT)), loaded)
        assertEquals(1, requests.loads)
        // The response named only forex, yet the loaded state lists CFD among its forbidden types.
        assertTrue(InstrumentType.CFD_INSTRUMENT in loaded.forbiddenInstrumentTypes)

        assertTrue(repository.switchIslamicAccount(false))
        assertFalse(repository.state.first().isIslamicAccount)

        requests.failSwitch = true
        // The IOException surfaces as false, not as a thrown exception, and the next assertion
        // shows the earlier off state was kept.
        assertFalse(repository.switchIslamicAccount(true))
        assertFalse(repository.state.first().isIslamicAccount)
    }

    @Test
    fun featureOffStaysEmptyWithoutRequest() = runBlocking {
        val requests = Requests()
        val repository = IslamicRepositoryImpl(features(false), requests)
        assertEquals(IslamicAccountState.empty, repository.state.first())
        assertEquals(0, requests.loads)
    }
}
