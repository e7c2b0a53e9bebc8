package com.quavenor.instruments

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.start.StandInSession
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The option managers the instruments component registers, as the instrument repository reaches them. */
@RunWith(RobolectricTestRunner::class)
class OptionManagersTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun blitzManagerKeepsOneOptionPerAssetAndReportsExpirationChanges() {
        val manager = InstrumentsComponentHolder.get(app).managers.get(InstrumentType.BLITZ_INSTRUMENT)
        val asset = TurboBinaryAsset(assetId = 7, option = TurboBinaryAsset.Option(expirationTimes = listOf(5, 30)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }

        val before = CoreServices.timeManager().getServerTime()
        val option = manager.getInstrumentForAsset(asset).blockingGet() as BlitzOption
        // no "blitz-default-expiration" feature: 5 s from server time
        val selected = option.selectedExpiration!!.time - before
        assertTrue("selected $selected", selected in 5_000..6_000)
        assertEquals(listOf(5_000L, 30_000L), option.expirations.map { it.time })
        assertSame(option, manager.getInstrumentForAsset(asset).blockingGet())

        val changes = manager.observeInstrumentChanges(option.id, InstrumentType.BLITZ_INSTRUMENT).test()
        manager.setTradingExpiration(option.id, asset, null).blockingAwait()
        manager.setTradingExpiration(option.id, asset, option.expirations[1]).blockingAwait()
        changes.awaitCount(1).awaitDone(300, TimeUnit.MILLISECONDS)
        // one event, for the selected expiration only (bit 2)
        assertEquals(listOf(2), changes.values().map(InstrumentChangedEvent::changes))
        // another type's asset is refused
        assertTrue(runCatching { manager.getInstrumentForAsset(TurboBinaryAsset(assetId = 8)) }.isFailure)
    }
}
