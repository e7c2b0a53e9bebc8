package com.quavenor.instrument.binary

import android.view.View
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.settings.di.PurchaseStore
import com.quavenor.start.TradeRoomSession
import instrumentscomponent.InstrumentsComponentHolder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A blitz deal the selected balance can't pay: the call opens the trade room's low-balance popup
 * (through the panel's navigation use case and the popup queue), and nothing is sent to buy; Close dismisses it.
 */
@RunWith(RobolectricTestRunner::class)
class BinaryPanelLowBalanceTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val session = TradeRoomSession(app, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aCallOverTheBalanceOpensTheLowBalancePopup() {
        PurchaseStore().set(OptionsOneClickSettings.KEY, true)
        val now = System.currentTimeMillis() / 1000
        val asset = TurboBinaryAsset(assetId = 1, precision = 6, schedule = listOf(InstrumentSchedule(now - 3600, now + 86_400)))
            .apply { instrumentType = InstrumentType.BLITZ_INSTRUMENT }
        val option = InstrumentsComponentHolder.get(app).managers.get(InstrumentType.BLITZ_INSTRUMENT).getInstrumentForAsset(asset).blockingGet()
        TabHelper.instance().selectAsset(asset)
        TabHelper.instance().getCurrentTab()!!.instrumentId = option.id
        val activity = session.openTradeRoom()
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }

        AmountCalculatorComponentHolder.get(app).amountValueUseCase().setAmount(ServerState.PRACTICE_DEFAULT * 3)
        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the low-balance popup") { activity.findViewById<View>(R.id.lowBalanceSmallDepositBtn) != null }
        assertTrue(server.state.options.isEmpty())
        // its close button dismisses it
        activity.requireViewById<View>(R.id.lowBalanceSmallCloseBtn).performClick()
        session.await("the popup closed") { activity.findViewById<View>(R.id.lowBalanceSmallDepositBtn) == null }
        session.closeTradeRoom(activity)
    }
}
