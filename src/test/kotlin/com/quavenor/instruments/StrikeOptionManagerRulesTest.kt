/*
 * Tests the digital manager with a server that is signed in before each test and stopped after it.
 * The first test waits until five strikes are loaded for a new option. It picks the lowest strike
 * by hand, switches to the second expiration, and checks that the selection returns to CLOSEST
 * with the middle strike. The second test clears an option and then sets an expiration for it. The
 * call must complete within 5 s.
 */
package com.quavenor.instruments

import app.ApplicationProvider
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instruments.strikes.StrikeSelectionMode
import com.quavenor.start.StandInSession
import instrumentscomponent.InstrumentsComponentHolder
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/**
 * The digital option manager against the stand-in: a new option takes the nearest expiration and
 * follows the price's strike until one is picked by hand; choosing another expiration drops that
 * pick (back to the closest strike) and loads the new expiration's strikes. Choosing an expiration
 * for an option already cleared returns at once.
 */
@RunWith(RobolectricTestRunner::class)
class StrikeOptionManagerRulesTest {

    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val type = InstrumentType.DIGITAL_INSTRUMENT
    private val manager by lazy { InstrumentsComponentHolder.get(ApplicationProvider[app]).managers.get(type) }
    /**
     * getValue throws if the digital assets have no id 1.
     */
    private val asset by lazy { assets.AssetManager.Default.getAssets(type).blockingFirst().getValue(1) }

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun anotherExpirationDropsAHandPickedStrike() {
        val id = manager.getInstrumentForAsset(asset).blockingGet().id
        // Reads the manager's latest instrument on each call, since strikes and selection change
        // asynchronously.
        fun current() = manager.getInstrument(id, type).blockingGet() as StrikeInstrument
        await { current().strikes.size == 5 }
        val first = current()
        assertEquals(60_000L, first.selectedExpiration!!.period)
        // Of five strikes around the price, index 2 is the middle one, which CLOSEST selects.
        assertEquals(first.strikes[2], first.selectedStrike)

        manager.setStrike(id, asset, first.strikes[0], StrikeSelectionMode.MANUALLY).blockingAwait()
        assertEquals(first.strikes[0], current().selectedStrike)
        assertEquals(StrikeSelectionMode.MANUALLY, current().strikeSelectionMode)

        val later = first.expirations!![1]
        manager.setTradingExpiration(id, asset, later).blockingAwait()
        // The new expiration's strikes load after the call completes, so the test polls for them.
        await { current().selectedExpiration == later && current().strikes.isNotEmpty() }
        val after = current()
        assertEquals(300_000L, later.period)
        assertEquals(StrikeSelectionMode.CLOSEST, after.strikeSelectionMode)
        // A null strike with a selectedStrike present shows the manual pick was dropped and the
        // selection is computed again.
        assertNull(after.strike)
        assertEquals(after.strikes[2], after.selectedStrike)
    }

    @Test
    fun anExpirationForAClearedOptionIsNotWaitedFor() {
        val id = manager.getInstrumentForAsset(asset).blockingGet().id
        await { manager.getInstrument(id, type).blockingGet().expirations != null }
        val later = manager.getInstrument(id, type).blockingGet().expirations!![1]
        manager.clearInstrument(id, type).blockingAwait()
        // blockingAwait with a timeout returns false if the call does not finish. The test asserts
        // completion instead of hanging.
        assertTrue(manager.setTradingExpiration(id, asset, later).subscribeOn(Schedulers.io()).blockingAwait(5, TimeUnit.SECONDS))
    }

    /**
     * Polls every 20 ms and throws IllegalStateException after 20 s.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }
}
