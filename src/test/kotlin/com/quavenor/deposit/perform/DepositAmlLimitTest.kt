/*
 * Drives the deposit flow's amount step against a StandInServer in which the demo user's AML
 * amount left is set before the flow opens. The step() helper opens a new flow for each amount and
 * returns the DepositPerformDarkFragment's view once the AML warning is visible. The test then
 * checks the warning text and whether the amount field is enabled. It also checks that tapping a
 * used-up warning opens the KYC flow, and that the server recorded the deposit AML context for
 * that flow.
 */
package com.quavenor.deposit.perform

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.KycFlowHost
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The amount step shows the cashier's AML limit left over the field; a used-up limit also locks the field; tapping it starts the deposit's verification. */
@RunWith(RobolectricTestRunner::class)
class DepositAmlLimitTest {

    /**
     * Kept in a field so the test can read kycContexts from the same state the server changes.
     */
    private val state = ServerState()
    private val server = StandInServer(state).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * Reassigned by each step() call, so the checks after the second call use the flow opened with
     * a zero limit.
     */
    private lateinit var activity: FragmentActivity

    private fun step(left: Double): View {
        // Set before the flow opens, so the flow that opens loads this limit.
        server.commands.deposits.amlLeft[ServerState.DEMO_USER_ID] = left
        activity = DepositFlowHost.open()
        // A lambda, so each call looks the fragment up again instead of keeping a view from an
        // earlier moment.
        val step = { DepositFlowHost.navigator(activity)!!.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)!!.requireView() }
        idle { step().findViewById<TextView>(R.id.amlWarning)!!.visibility == View.VISIBLE }
        return step()
    }

    @Test
    fun limitLeftIsShownAndAUsedUpLimitLocksTheAmount() {
        var step = step(40.0)
        val warning = step.findViewById<TextView>(R.id.amlWarning)!!.text.toString()
        assertTrue(warning, warning.startsWith("You can deposit up to") && warning.contains("40"))
        assertTrue(step.findViewById<EditText>(R.id.amount)!!.isEnabled)

        // This opens a second activity; the later steps and the KYC check use this one.
        step = step(0.0)
        assertEquals(View.VISIBLE, step.findViewById<TextView>(R.id.amlWarning)!!.visibility)
        assertTrue(step.findViewById<TextView>(R.id.amlWarning)!!.text.startsWith("You have reached your deposit limit"))
        // The field turns disabled after the warning shows, so the test waits for it instead of
        // checking at once.
        idle { !step.findViewById<EditText>(R.id.amount)!!.isEnabled }
        assertFalse(step.findViewById<EditText>(R.id.amount)!!.isEnabled)

        // tapping it starts the deposit's verification (its AML context)
        step.findViewById<TextView>(R.id.amlWarning)!!.performClick()
        idle { KycFlowHost.navigator(activity)?.view != null }
        assertNotNull(KycFlowHost.navigator(activity))
        // The server records, per user, the context the verification was started with.
        assertEquals("billing_deposit_aml", state.kycContexts[ServerState.DEMO_USER_ID])
    }
}
