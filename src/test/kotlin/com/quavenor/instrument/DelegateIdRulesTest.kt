/*
 * Checks the instrument rule directly on stub instruments, one case per instrument type, tradable
 * state and margin state. It then checks the main provider, which merges several providers' ids.
 * AlertProvider.Current is shared state, so the test sets it, reads it and clears it inside
 * try/finally.
 */
package com.quavenor.instrument

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi.MarginState
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.instrument.delegates.AlertDelegateIdProvider
import com.quavenor.instrument.delegates.DelegateId
import com.quavenor.instrument.delegates.DelegateIdProvider
import com.quavenor.instrument.delegates.GetDelegateId
import com.quavenor.instrument.delegates.GetDelegateIdImpl
import com.quavenor.instrument.delegates.MainDelegateIdProvider
import com.quavenor.instrument.delegates.NO_DELEGATE_ID
import com.quavenor.instruments.Instrument
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import trading.AlertProvider
import java.util.UUID

/** Which deal panel shows: the instrument rule, and the lowest-priority id across the rules. */
@RunWith(RobolectricTestRunner::class) // runBlocking loads android.os.Build, which only the sandbox may load
class DelegateIdRulesTest {

    /**
     * A minimal instrument: only the asset and the selected expiration vary, and each instance
     * gets a random id.
     */
    private class TestInstrument(override val asset: Asset, override val selectedExpiration: TradingExpiration?) : Instrument {
        override val id: UUID = UUID.randomUUID()
        override val tradingAvailable = true
        override val isInitialized = true
        override val tradeAvailableExpirationTime: Long? = null
        override val expirations: List<TradingExpiration>? = null
    }

    /**
     * By default an instrument has an expiration time of 60_000.
     */
    private fun instrument(type: InstrumentType, expiration: TradingExpiration? = TradingExpiration(time = 60_000)) =
        TestInstrument(TurboBinaryAsset(assetId = 1).apply { instrumentType = type }, expiration)

    private val rule = GetDelegateIdImpl()

    /**
     * By default the instrument is tradable and the margin state is NoMode.
     */
    private fun idOf(instrument: Instrument, tradable: Boolean = true, margin: MarginState = MarginState.NoMode) =
        rule(instrument.asset, instrument, tradable, margin, instrument.selectedExpiration)

    @Test
    fun theInstrumentRulePicksThePanelByTypeTradingAndMarginState() {
        assertEquals(GetDelegateId.DELEGATE_BINARY, idOf(instrument(InstrumentType.TURBO_INSTRUMENT)))
        // A binary instrument without an expiration gets the expirable panel; with one, as at 687,
        // it gets the binary panel.
        assertEquals(GetDelegateId.DELEGATE_EXPIRABLE, idOf(instrument(InstrumentType.BINARY_INSTRUMENT, expiration = null)))
        assertEquals(GetDelegateId.DELEGATE_DIGITAL, idOf(instrument(InstrumentType.DIGITAL_INSTRUMENT)))
        assertEquals(GetDelegateId.DELEGATE_FX, idOf(instrument(InstrumentType.FX_INSTRUMENT)))
        // An instrument that is not tradable gets the closed panel, but a margin forex one gets
        // the closed-market margin panel instead.
        assertEquals(GetDelegateId.DELEGATE_CLOSED, idOf(instrument(InstrumentType.DIGITAL_INSTRUMENT), tradable = false))
        val forex = instrument(InstrumentType.MARGIN_FOREX_INSTRUMENT)
        assertEquals(GetDelegateId.DELEGATE_MARGIN_CLOSED_MARKET, idOf(forex, tradable = false))
        assertEquals(GetDelegateId.DELEGATE_MARGIN, idOf(forex))
        // Cross(true) selects the simple margin UI; NoMode keeps the full margin panel.
        assertEquals(GetDelegateId.DELEGATE_MARGIN_SIMPLE_UI, idOf(forex, margin = MarginState.Cross(true)))
        assertEquals(GetDelegateId.DELEGATE_INVEST, idOf(instrument(InstrumentType.INVEST_INSTRUMENT)))
        // A trailing instrument is not delegated to any panel.
        assertEquals(GetDelegateId.NOT_DELEGATED, idOf(instrument(InstrumentType.TRAILING_INSTRUMENT)))
    }

    @Test
    fun theLowestPriorityWinsAndAnAlertTakesOverThePanel() = runBlocking {
        val byInstrument = object : DelegateIdProvider {
            // Wraps the instrument rule as a provider with priority 30.
            override fun getId(instrument: Instrument): Flow<DelegateId> = flowOf(DelegateId(idOf(instrument), 30))
        }
        val binary = instrument(InstrumentType.BINARY_INSTRUMENT)
        // Once an alert is set, the alert provider's id wins over the priority-30 instrument id.
        val main = MainDelegateIdProvider(linkedSetOf(AlertDelegateIdProvider(AlertProvider.Current), byInstrument))
        try {
            // The alert is cleared first so that an alert left by another test does not take over
            // the panel.
            AlertProvider.Current.set(null)
            assertEquals(GetDelegateId.DELEGATE_BINARY, main.getId(binary).first().id)
            AlertProvider.Current.set(AssetAlert())
            assertEquals(GetDelegateId.DELEGATE_ALERT, main.getId(binary).first().id)
        } finally {
            AlertProvider.Current.set(null)
        }
        // a rule with no opinion never wins
        val none = object : DelegateIdProvider {
            // Placed first in the set, NO_DELEGATE_ID still loses to the instrument rule's binary
            // id.
            override fun getId(instrument: Instrument): Flow<DelegateId> = flowOf(NO_DELEGATE_ID)
        }
        assertEquals(GetDelegateId.DELEGATE_BINARY, MainDelegateIdProvider(linkedSetOf(none, byInstrument)).getId(binary).first().id)
    }
}
