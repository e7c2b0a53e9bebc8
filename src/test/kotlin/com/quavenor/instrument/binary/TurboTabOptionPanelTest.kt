package com.quavenor.instrument.binary

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.toAvailableBalance
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderDirection
import com.quavenor.settings.di.PurchaseStore
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import remote.OptionPendingOrdersRequests
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A turbo tab gets its option from the turbo/binary option manager: the option panel shows, and a
 * one-click call buys a turbo option expiring on the option's first expiration (a whole minute)
 * for the amount applied in the amount calculator (the panel's -/+ step it by one first) and keeps it as the
 * balance's last amount; the core's option requests send it and report it. A pending option queues on the same expiration.
 */
@RunWith(RobolectricTestRunner::class)
class TurboTabOptionPanelTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun aTurboTabShowsTheOptionPanelAndBuysOnItsFirstExpiration() {
        PurchaseStore().set(OptionsOneClickSettings.KEY, true)
        // the first tab the program's start opens: the server's EURUSD as the app's turbo asset lists it
        val activity = session.openTradeRoom()
        session.await("the first tab") { TabHelper.instance().getCurrentTab() != null }
        assertEquals(InstrumentType.TURBO_INSTRUMENT, TabHelper.instance().getCurrentTab()!!.instrumentType)
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }

        val calculator = AmountCalculatorComponentHolder.get(RuntimeEnvironment.getApplication() as IQApp)
        val balanceId = BalanceMediator.observeBalance().toAvailableBalance().blockingFirst().balance.id.toInt()
        assertNotEquals(50.0, calculator.lastValueRepository().getLastValue(balanceId), 0.0)
        // the panel's stepper moves the amount one unit a tap and stores it for the balance's type
        val amounts = calculator.amountValueUseCase()
        amounts.setAmount(10.0)
        activity.requireViewById<View>(R.id.amountPlus).performClick()
        session.await("the amount up one") { amounts.amount.value == 11.0 }
        activity.requireViewById<View>(R.id.amountMinus).performClick()
        session.await("the amount down one") { amounts.amount.value == 10.0 }
        assertEquals(10.0, calculator.prefs.getKeyboardSelectedValue(BalanceMediator.getSelectedBalanceType()), 0.0)
        // the investment row opens the amount calculator: the preset 50 applied there is the amount bought with
        activity.requireViewById<View>(R.id.btnInvestment).performClick()
        session.await("the calculator's presets") { activity.findViewById<RecyclerView>(R.id.presetList)?.let { it.isShown && it.childCount > 0 } == true }
        activity.requireViewById<RecyclerView>(R.id.presetList).getChildAt(0).performClick()
        activity.requireViewById<View>(R.id.btnApply).performClick()
        session.await("the calculator closed") { activity.findViewById<View>(R.id.btnApply) == null }
        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the option on the server") { server.state.options.isNotEmpty() }
        // the one-click buy keeps the amount as the balance's last amount
        session.await("the last amount") { calculator.lastValueRepository().getLastValue(balanceId) == 50.0 }
        val option = server.state.options.single()
        assertEquals(50.0, option.amount, 0.0)
        assertEquals("turbo-option", option.instrumentType)
        assertEquals(0L, option.expiration % 60_000)
        assertTrue(option.expiration > option.openAt)
        // the core's option requests report the option they opened
        session.await("the open-option event") { CoreServices.analytics().events.any { it.name == "open-option" && it.params?.get("option_id")?.asLong == option.id } }
        // a pending option (its panel has no place in this version) queues on the tab's option for the selected expiration
        val queued = BuyHelper.placePendingOption(false).blockingGet().order
        assertEquals(OptionPendingOrderDirection.PUT, queued.direction)
        assertEquals(50, queued.amount.toInt())
        assertEquals(0L, queued.expireAtMs % 60_000)
        assertEquals(listOf(queued.id), OptionPendingOrdersRequests.Bus.getPendingOrders(balanceId.toLong()).blockingGet().map { it.id })
        session.closeTradeRoom(activity)
    }
}
