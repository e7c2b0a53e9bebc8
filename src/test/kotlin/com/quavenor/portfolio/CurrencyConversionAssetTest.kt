package com.quavenor.portfolio

import android.os.Looper
import com.google.gson.JsonObject
import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.currency_conversion.ClosedPositionParams
import com.quavenor.portfolio.currency_conversion.ClosedPositionRepository
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer

/** The currency conversion of a margin position reads its asset from the served margin assets. */
@RunWith(RobolectricTestRunner::class)
class CurrencyConversionAssetTest {

    /**
     * A field initializer runs when the test instance is created, which is before the rule below
     * is applied, so the session rule can be handed this already started server.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun aClosedMarginPositionGetsItsServedAsset() {
        val position = PortfolioPositionAdapter(PortfolioPosition(id = "42", instrumentType = InstrumentType.MARGIN_FOREX_INSTRUMENT, assetId = 1, rawEvent = JsonObject()))
        val repository = ClosedPositionRepository(ClosedPositionParams(position), AssetManager.Default)
        // Subscribing here starts the lookup, but values only arrive as main-looper and server
        // work runs, so nothing can be asserted yet.
        val seen = repository.assetStream.test()
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends on the first value, the first error or the deadline, whichever comes
        // first.
        while (seen.valueCount() == 0 && seen.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives work on other threads time to post results before the next
            // idle.
            Thread.sleep(20)
        }
        seen.assertNoErrors()
        val asset = seen.values().first()
        assertEquals(1, asset.assetId)
        assertEquals(InstrumentType.MARGIN_FOREX_INSTRUMENT, asset.instrumentType)
    }
}
