package com.quavenor.instrument.binary

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.instrument.binary.domain.usecase.OptionsOneClickSettings
import com.quavenor.settings.di.PurchaseStore
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * A blitz deal the selected balance can't pay: the call opens the trade room's low-balance popup
 * (through the panel's navigation use case and the popup queue), and nothing is sent to buy; Close dismisses it.
 * A low practice balance gets Reload practice (refilled at the server), the real balance Deposit (the deposit screen).
 */
@RunWith(RobolectricTestRunner::class)
class BinaryPanelLowBalanceTest {

    // blitz options are offered where their feature is on; with it off a rebuild of the tabs drops the blitz tab
    private val server = StandInServer(ServerState().apply { features["blitz-option"] = "enabled" }).start(tickMillis = 200)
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
        // the tab opened for the asset shows the blitz option its manager gives it
        val activity = session.openTradeRoomOn(asset)
        session.await("the option panel") { activity.findViewById<View>(R.id.btnCall)?.isShown == true }

        AmountCalculatorComponentHolder.get(app).amountValueUseCase().setAmount(ServerState.PRACTICE_DEFAULT * 3)
        call(activity)
        assertTrue(server.state.options.isEmpty())
        // its close button dismisses it
        activity.requireViewById<View>(R.id.lowBalanceSmallCloseBtn).performClick()
        session.await("the popup closed") { activity.findViewById<View>(R.id.lowBalanceSmallDepositBtn) == null }

        // a practice balance under the refill amount: the popup offers Reload practice, which refills it at the server
        val practice = server.state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_PRACTICE)
        server.state.adjust(practice, 500.0 - practice.amount, "test")
        session.await("the balance of 500") { BalanceMediator.getSelectedBalance()?.balance?.amount == 500.0 }
        call(activity)
        val reload = activity.requireViewById<View>(R.id.lowBalanceSmallReloadPracticeBtn)
        session.await("the reload button") { reload.isShown }
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.lowBalanceSmallDepositBtn).visibility)
        reload.performClick()
        session.await("the refill and the popup closed") { practice.amount == ServerState.PRACTICE_DEFAULT && activity.findViewById<View>(R.id.lowBalanceSmallReloadPracticeBtn) == null }

        // on the (empty) real balance the popup offers Deposit instead
        BalanceMediator.setSelectedBalanceId(server.state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).id).blockingAwait()
        // a new balance gets its own default amount (none on an empty balance); the deal asked for is over it again
        val amounts = AmountCalculatorComponentHolder.get(app).amountValueUseCase()
        session.await("the real balance's amount") { amounts.amount.value != ServerState.PRACTICE_DEFAULT * 3 }
        amounts.setAmount(ServerState.PRACTICE_DEFAULT * 3)
        call(activity)
        val deposit = activity.requireViewById<View>(R.id.lowBalanceSmallDepositBtn)
        session.await("the deposit button") { deposit.isShown }
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.lowBalanceSmallReloadPracticeBtn).visibility)
        // which closes the popup and opens the deposit screen
        deposit.performClick()
        val fm = activity.supportFragmentManager
        session.await("the deposit screen") { fm.fragments.any { it is DepositNavigatorFragment && it.isResumed } }
        assertTrue(activity.findViewById<View>(R.id.lowBalanceSmallDepositBtn) == null)
        session.closeTradeRoom(activity)
    }

    /** Taps Call (a 30,000 deal) once its repeat-tap pause is over, and waits for the low-balance popup. */
    private fun call(activity: FragmentActivity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.requireViewById<View>(R.id.btnCall).performClick()
        session.await("the low-balance popup") { activity.findViewById<View>(R.id.lowBalanceSmallDepositBtn) != null }
    }
}
