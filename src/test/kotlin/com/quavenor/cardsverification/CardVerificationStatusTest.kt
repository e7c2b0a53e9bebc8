package com.quavenor.cardsverification

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.cardsverification.status.VerifyStatusFragment
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal

/**
 * A card paid in with and not yet verified: with the real balance selected, the side menu warns
 * "Verify your card" and the warning opens the card's status screen, which asks for the status again.
 */
@RunWith(RobolectricTestRunner::class)
class CardVerificationStatusTest {

    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun theMenusCardWarningOpensTheCardsStatus() {
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)
        BalanceMediator.setSelectedBalanceId(state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).id).blockingAwait()

        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Verify your card") != null }
        // the server checks the card meanwhile: the screen shows what it answers now
        server.commands.deposits.cardStatuses[invoice] = "declined"
        clickable(find(activity.window.decorView, "Verify your card")!!).performClick()

        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is VerifyStatusFragment && it.view != null } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<VerifyStatusFragment>().single().requireView()
        assertEquals("Card of deposit #$invoice", screen.requireViewById<TextView>(R.id.verifyCardNumber).text.toString())
        // the button follows the status the menu had (not verified: Start); the header the fresh one
        assertEquals("Start", screen.requireViewById<Button>(R.id.verifyDetailsButton).text.toString())
        DepositFlowHost.idle { screen.requireViewById<TextView>(R.id.verifyCardStatus).text.toString() == "Declined" }
        assertEquals("Declined", screen.requireViewById<TextView>(R.id.verifyCardStatus).text.toString())
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
