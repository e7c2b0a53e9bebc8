/*
 * Tests managers taken from InstrumentsComponentHolder after a SignedInSession rule has signed in
 * against a StandInServer. The blitz test covers the default expiration and the
 * one-option-per-asset cache, checks that a null expiration sends no change event, and checks that
 * another type's asset is refused. The turbo test selects an expiration by ExpirationType. The
 * margin test covers one instrument's life: load, two updates, removal, and the errors after
 * removal or for a non-margin asset.
 */
package com.quavenor.instruments

import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.ExpirationType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.start.SignedInSession
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The option managers and the margin instrument store that the instruments component keeps. */
@RunWith(RobolectricTestRunner::class)
class OptionManagersTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun blitzManagerKeepsOneOptionPerAssetAndReportsExpirationChanges() {
        val manager = InstrumentsComponentHolder.get(app).managers.get(InstrumentType.BLITZ_INSTRUMENT)
        // Expiration times are given in seconds here: 5 and 30 become the periods 5_000 and 30_000
        // ms asserted below.
        val asset = TurboBinaryAsset(assetId = 7, option = TurboBinaryAsset.Option(expirationTimes = listOf(5, 30)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }

        // Server time is read before creation, so the expiration's start must fall within 0 to
        // 1_000 ms after it.
        val before = CoreServices.timeManager().getServerTime()
        val option = manager.getInstrumentForAsset(asset).blockingGet() as BlitzOption
        // no "blitz-default-expiration" feature: a 5 s period, starting at server time
        assertEquals(5_000L, option.selectedExpiration!!.period)
        assertTrue(option.selectedExpiration!!.time - before in 0..1_000)
        assertEquals(listOf(5_000L, 30_000L), option.expirations.map { it.period })
        // The same object on a second call shows the manager caches one option per asset.
        assertSame(option, manager.getInstrumentForAsset(asset).blockingGet())

        // Subscribed before the two expiration changes so that both can be observed.
        val changes = manager.observeInstrumentChanges(option.id, InstrumentType.BLITZ_INSTRUMENT).test()
        // A null expiration is expected to send no event, since only one event is asserted.
        manager.setTradingExpiration(option.id, asset, null).blockingAwait()
        manager.setTradingExpiration(option.id, asset, option.expirations[1]).blockingAwait()
        // After the first event, waits 300 ms more to catch any further event.
        changes.awaitCount(1).awaitDone(300, TimeUnit.MILLISECONDS)
        // one event, for the selected expiration only (bit 2)
        assertEquals(listOf(2), changes.values().map(InstrumentChangedEvent::changes))
        // another type's asset is refused
        assertTrue(runCatching { manager.getInstrumentForAsset(TurboBinaryAsset(assetId = 8)) }.isFailure)
    }

    @Test
    fun turboManagerSelectsTheRequestedExpirationType() {
        val manager = InstrumentsComponentHolder.get(app).managers.get(InstrumentType.TURBO_INSTRUMENT)
        val asset = TurboBinaryAsset(assetId = 7, option = TurboBinaryAsset.Option(expirationTimes = listOf(60, 300)))
            .apply { instrumentType = InstrumentType.TURBO_INSTRUMENT }
        val option = manager.getInstrumentForAsset(asset).blockingGet()
        // M5 matches the 300-second entry among the asset's expiration times.
        manager.setExpiration(option.id, asset, ExpirationType.M5).blockingAwait()
        val selected = manager.findInstrument(option.id, InstrumentType.TURBO_INSTRUMENT).blockingGet()!!.selectedExpiration
        assertEquals(ExpirationType.M5, selected!!.type)
    }

    @Test
    fun marginStorageBuildsInstrumentsFromMarginalAssetsAndStreamsTheirChanges() {
        val storage = InstrumentsComponentHolder.get(app).marginInstruments
        // Server time is in milliseconds and the schedule is in seconds. The schedule opens 60 s
        // ago and closes in an hour, which gives the OPENED status.
        val now = CoreServices.timeManager().getServerTime() / 1000
        val asset = MarginAsset(assetId = 3, schedule = listOf(InstrumentSchedule(now - 60, now + 3600)))
            .apply { instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT }

        // loadInstrument returns only the id. The instrument itself is read through
        // observeInstrument.
        val id = storage.loadInstrument(asset).blockingGet()
        // The subscriber first receives the stored instrument, with isContextEnabled false.
        val values = storage.observeInstrument(id).test()
        storage.applyUpdate(id) { it.copy(isContextEnabled = true) }.blockingAwait()
        // storing the same instrument again emits nothing
        storage.applyUpdate(id) { it }.blockingAwait()
        // Removal completes the observing stream, which is what assertComplete checks.
        storage.removeInstrument(id).blockingAwait()

        values.awaitDone(1, TimeUnit.SECONDS).assertComplete()
        // There are two values: the initial one and the copy. The identity update added none.
        assertEquals(listOf(false, true), values.values().map { it.isContextEnabled })
        // open by its schedule, no margin-engine data yet
        assertEquals(Instrument.Status.OPENED, values.values().first().status)
        assertFalse(values.values().first().isInitialized)
        // After removal, a new observation fails with NoSuchElementException instead of waiting.
        storage.observeInstrument(id).test().assertError(NoSuchElementException::class.java)
        // a non-marginal asset is refused
        storage.loadInstrument(TurboBinaryAsset(assetId = 4)).test().assertError(IllegalArgumentException::class.java)
    }
}
