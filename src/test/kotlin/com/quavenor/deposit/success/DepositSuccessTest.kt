/*
 * Walks a deposit from the amount step to the success screen. The second preset chip and Pay
 * create an invoice, the server is told to complete that invoice, and the success screen then
 * shows the amount and a star rating. A two-star rating reveals the feedback button, whose bottom
 * sheet keeps the chosen stars, counts the comment's characters and closes on send. A five-star
 * rating shows the gratitude view, and Trade closes the whole flow, so the navigator is gone.
 * Lookups are lambdas because fragments and views change as the flow moves on.
 */
package com.quavenor.deposit.success

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.dark.success.DepositFeedbackBottomSheetFragment
import com.quavenor.deposit.dark.success.DepositSuccessFragment
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A deposit paid in the flow and completed by the cashier opens the success screen: the amount,
 * the rating (a low rating offers the feedback sheet, which sends and closes; a high one shows the
 * thank-you view), and Trade closes the flow.
 */
@RunWith(RobolectricTestRunner::class)
class DepositSuccessTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun completedDepositShowsTheSuccessScreenAndItsRating() {
        val activity = DepositFlowHost.open()
        val navigator = { DepositFlowHost.navigator(activity) }
        val step = { navigator()!!.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view }
        // Waits until all three preset chips are laid out before tapping one.
        idle { (step()?.findViewById<LinearLayout>(R.id.presets)?.childCount ?: 0) == 3 }
        (step()!!.findViewById<LinearLayout>(R.id.presets)!!.getChildAt(1) as Button).performClick()
        step()!!.v(R.id.pay).performClick()
        val selection = DepositSelectionViewModel.create(navigator()!!)
        // The arguments get a value once the invoice exists; its id is the one the server
        // completes below.
        idle { selection.arguments.value != null }

        // the invoice step listens for the cashier's report before the stand-in sends it
        idle {
            // Any session subscribed to deposit-completed is enough; the invoice fragment being
            // present does not by itself show the subscription is in place.
            navigator()!!.childFragmentManager.findFragmentByTag(InvoiceFragment.TAG) != null &&
                server.sessions.any { "deposit-completed" in it.subscribedEvents }
        }
        // Completes the invoice created above, by its id.
        server.commands.deposits.complete(selection.arguments.value!!.id)
        val success = { navigator()?.childFragmentManager?.fragments?.firstOrNull { it is DepositSuccessFragment }?.view }
        // orEmpty yields an empty string while the success screen is missing, so the wait keeps
        // polling instead of throwing.
        val amount = { success()?.findViewById<TextView>(R.id.deposited_amount)?.text?.toString().orEmpty() }
        idle { amount().contains("50") }
        assertTrue(amount(), amount().startsWith("Deposit of") && amount().contains("50"))

        val feedback = { success()!!.v(R.id.feedback_container) }
        feedback().v(R.id.star_2).performClick()
        idle { feedback().findViewById<View>(R.id.feedback_button)?.visibility == View.VISIBLE }
        // The tapped star is selected and the next one up is not.
        assertTrue(feedback().v(R.id.star_2).isSelected && !feedback().v(R.id.star_3).isSelected)

        feedback().v(R.id.feedback_button).performClick()
        val sheet = { navigator()?.childFragmentManager?.fragments?.firstOrNull { it is DepositFeedbackBottomSheetFragment }?.view }
        // The sheet opens with the rating already chosen on the success screen.
        idle { sheet()?.findViewById<View>(R.id.star_2)?.isSelected == true }
        assertFalse(sheet()!!.v(R.id.star_3).isSelected)
        (sheet()!!.v(R.id.comment) as EditText).setText("slow")
        // After the four-letter comment is typed, the counter reads 4.
        assertEquals("4", (sheet()!!.v(R.id.remaining_count) as TextView).text.toString())
        sheet()!!.v(R.id.send).performClick()
        // Sending closes only the sheet; the success screen must still be there.
        idle { sheet() == null && success() != null }

        feedback().v(R.id.star_5).performClick()
        idle { feedback().findViewById<View>(R.id.gratitude) != null }
        assertTrue(feedback().v(R.id.star_5).isSelected)

        success()!!.v(R.id.trade).performClick()
        // Trade removes the navigator entirely, so its lookup turns null.
        idle { navigator() == null }
        assertEquals(null, navigator())
    }

    /**
     * Fails with a NullPointerException when the id is not found under this view.
     */
    private fun View.v(id: Int): View = findViewById<View>(id)!!
}
