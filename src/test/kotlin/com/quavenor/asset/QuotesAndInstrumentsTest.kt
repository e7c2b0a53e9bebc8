package com.quavenor.asset

import android.os.Looper
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.microservices.trading.response.asset.InstrumentAsset
import com.quavenor.instruments.CfdInstrument
import com.quavenor.instruments.InstrumentChangedEvent
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Live quotes from the stand-in's candles, and the forex manager the instruments component registers. */
@RunWith(RobolectricTestRunner::class)
class QuotesAndInstrumentsTest {

    companion object {
        /**
         * Held in the companion and created lazily, so one server serves every test in the class.
         * The system property is set on first use, which is setUp reading the address.
         */
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 100).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        val address = server.baseUrl
        // Core.isInitialized guards the install, so a later test reuses the graph that already
        // points at the same server.
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(address))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        val deadline = System.currentTimeMillis() + 10_000
        // Ends on CONNECTED or after 10 seconds without failing. A bus that never connects shows
        // up later as a missing quote.
        while (CoreServices.bus().state != IQBusState.CONNECTED && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @After
    fun signOut() {
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
    }

    @Test
    fun markupQuotesFollowTheServersCandles() {
        // EURUSD as a digital option: precision from the asset list, no spread markup for this type
        val quotes = com.quavenor.asset.manager.QuotesManager.Impl
            .getMarkupQuotes(1, 1, InstrumentType.DIGITAL_INSTRUMENT, 1, ExpirationType.INF).test()
        // the account and feature streams deliver on the main thread
        val deadline = System.currentTimeMillis() + 10_000
        // The loop stops at the first value, the first error or the deadline. idleFor advances the
        // looper clock by 50 ms, so main-thread work scheduled with a delay also runs.
        while (quotes.valueCount() == 0 && quotes.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        quotes.assertNoErrors()
        val quote = quotes.values().first()
        quotes.dispose()

        assertEquals(1, quote.assetId)
        // Ask above bid, and bid above 1.0, is a loose bound on live candle values rather than an
        // exact price.
        assertTrue("ask ${quote.ask} over bid ${quote.bid}", quote.ask > quote.bid && quote.bid > 1.0)
        assertTrue(quote.time > 0)
    }

    @Test
    fun forexManagerStoresInstrumentsAndReportsChanges() {
        val managers = InstrumentsComponentHolder.get(RuntimeEnvironment.getApplication() as IQApp).managers
        val manager = managers.get(InstrumentType.FOREX_INSTRUMENT)
        val asset = InstrumentAsset(assetId = 1, ticker = "EURUSD").apply { instrumentType = InstrumentType.FOREX_INSTRUMENT }

        val instrument = manager.createInstrument(asset).blockingGet() as CfdInstrument
        val changes = manager.observeUpdates(instrument.id, InstrumentType.FOREX_INSTRUMENT).test()
        manager.saveInstrument(instrument.id, asset, 1).blockingAwait()
        // the same value again changes nothing; no trading expiration leaves it as it is
        manager.saveInstrument(instrument.id, asset, 1).blockingAwait()
        manager.setTradingExpiration(instrument.id, asset, null).blockingAwait()
        // awaitCount waits for the first event. awaitDone then waits up to 300 ms more, so an
        // unexpected second event would also appear in the values.
        changes.awaitCount(1).awaitDone(300, TimeUnit.MILLISECONDS)

        // Across the three writes there is exactly one change event, and it carries the flag value
        // 0x100.
        assertEquals(listOf(0x100), changes.values().map(InstrumentChangedEvent::changes))
        // The value 1 passed to saveInstrument is read back as the instrument's avoidReply.
        assertEquals(1, (manager.observeInstrument(instrument.id, InstrumentType.FOREX_INSTRUMENT).blockingGet() as CfdInstrument).avoidReply)
        // strikes are not a forex manager's business
        manager.setStrikeMode(instrument.id, asset, com.quavenor.instruments.strikes.StrikeSelectionMode.values()[0])
            .test().assertError(UnsupportedOperationException::class.java)
        // a type with no manager in the program is an error, not a silent default
        assertTrue(runCatching { managers.get(InstrumentType.UNKNOWN) }.isFailure)
    }
}
