package com.quavenor.cardsverification

import android.widget.Button
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.cardsverification.status.VerifyStatusFragment
import com.quavenor.start.CardStatusHost
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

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
        val (controller, invoice) = CardStatusHost.open(server, state) {
            // the server checks the card meanwhile: the screen shows what it answers now
            server.commands.deposits.cardStatuses[it] = "declined"
        }
        val activity = controller.also { room = it }.get()

        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is VerifyStatusFragment && it.view != null } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<VerifyStatusFragment>().single().requireView()
        assertEquals("Card of deposit #$invoice", screen.requireViewById<TextView>(R.id.verifyCardNumber).text.toString())
        // the button follows the status the menu had (not verified: Start); the header the fresh one
        assertEquals("Start", screen.requireViewById<Button>(R.id.verifyDetailsButton).text.toString())
        DepositFlowHost.idle { screen.requireViewById<TextView>(R.id.verifyCardStatus).text.toString() == "Declined" }
        assertEquals("Declined", screen.requireViewById<TextView>(R.id.verifyCardStatus).text.toString())
    }
}
