package com.quavenor.cardsverification.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.cardsverification.status.VerifyStatusFragment
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * With the cards toggle on, the side menu's Settings → Cards lists the user's cards (number and
 * status, from the server) and a card opens its status screen.
 */
@RunWith(RobolectricTestRunner::class)
class VerifyCardsListTest {

    private val state = ServerState().apply { features["menu-cards-settings"] = "enabled" }
    private val server = StandInServer(state).start(tickMillis = 0)
    /**
     * Kept so teardown can destroy the trade room. It stays null if the test fails before the room
     * is built.
     */
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
    }

    @Test
    fun settingsCardsListsTheCardsAndACardOpensItsStatus() {
        val counting = CashboxStreams.observe().blockingFirst().counting
        // The pay response gives the invoice id as a string. It is converted to the Long that the
        // server's deposit commands are keyed by.
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)
        // The server status "awaiting" is what the list is later expected to show as "Awaiting
        // verification".
        server.commands.deposits.cardStatuses[invoice] = "awaiting"

        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Settings") != null }
        clickable(find(activity.window.decorView, "Settings")!!).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Cards") != null }
        clickable(find(activity.window.decorView, "Cards")!!).performClick()

        // Waits until the cards fragment's view exists and shows this invoice's row, because the
        // list fills in only after the server answers.
        DepositFlowHost.idle { screen(activity)?.let { find(it, "Card of deposit #$invoice") } != null }
        val list = screen(activity)!!
        assertNotNull(find(list, "Card of deposit #$invoice"))
        assertNotNull(find(list, "Awaiting verification"))

        clickable(find(list, "Card of deposit #$invoice")!!).performClick()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is VerifyStatusFragment && it.view != null } }
        val status = activity.supportFragmentManager.fragments.filterIsInstance<VerifyStatusFragment>().single().requireView()
        assertEquals("Card of deposit #$invoice", status.requireViewById<TextView>(R.id.verifyCardNumber).text.toString())
    }

    private fun screen(activity: TradeRoomActivity): View? =
        activity.supportFragmentManager.fragments.filterIsInstance<VerifyCardsFragment>().firstOrNull()?.view

    /**
     * Searches depth-first and returns the first shown TextView whose text matches exactly. Hidden
     * views and partial matches are skipped, so a label must be on screen to be found.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Walks up through the parents until one has a click listener, because the matched label is
     * usually a child inside the clickable row.
     */
    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
