package com.quavenor.deposit.failure

import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.navigator
import com.quavenor.start.DepositFlowHost.idle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.deposit.dark.methods.MethodsDarkFragment
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj

/** A failed payment opens the failure screen in the deposit flow; it shows the error, takes the server's chat-hint trigger, and Close leaves the flow. */
@RunWith(RobolectricTestRunner::class)
class DepositFailureTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun failureShowsTheErrorAndCloseLeavesTheFlow() {
        val activity = DepositFlowHost.open()

        navigator(activity)!!.open(DepositFailureFragment.getNavEntry("Card declined"))
        // A lambda rather than a value, so each call looks up the current view; the view is null
        // before the fragment exists and after it is gone.
        val failure = { navigator(activity)?.childFragmentManager?.fragments?.firstOrNull { it is DepositFailureFragment }?.view }
        // Waits for at least one row; a missing list counts as zero rows.
        idle { ((failure()?.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView?)?.childCount ?: 0) > 0 }
        val list = failure()!!.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView
        // The error text is the first row.
        assertEquals("Card declined", (list.getChildAt(0) as TextView).text.toString())

        // the server's chat-hint trigger (the chat hint's bus event) reaches the failure screen's view model
        server.state.publisher(ServerState.DEMO_USER_ID, "chat-message-popup-triggered", "",
            obj("user_id" to "${ServerState.DEMO_USER_ID}", "data" to obj("popupType" to "cashbox", "userId" to "${ServerState.DEMO_USER_ID}")))
        // Cast so the screen's view model can be reached through DepositFailureComponent.
        val screen = navigator(activity)!!.childFragmentManager.fragments.first { it is DepositFailureFragment } as DepositFailureFragment
        val hint = DepositFailureComponent.viewModel(screen).chatHint
        // The hint arrives asynchronously, so it is polled until it is non-null.
        idle { hint.value != null }
        // popupType comes from the published data object.
        assertEquals("cashbox", hint.value?.data?.popupType)

        failure()!!.findViewById<android.view.View>(com.quavenor.R.id.close)!!.performClick()
        // Close is expected to leave the flow, after which navigator returns null.
        idle { navigator(activity) == null }
        assertNull(navigator(activity))
    }

    @Test
    fun tryAlternativeMethodsGoesBackToTheMethodsList() {
        val activity = DepositFlowHost.open()
        navigator(activity)!!.open(DepositFailureFragment.getNavEntry("Card declined"))
        val failure = { navigator(activity)?.childFragmentManager?.fragments?.firstOrNull { it is DepositFailureFragment }?.view }
        // Only the view needs to exist here, not a filled list.
        idle { failure() != null }
        failure()!!.findViewById<android.view.View>(com.quavenor.R.id.tryAlternativeMethods)!!.performClick()
        val steps = navigator(activity)!!.childFragmentManager
        // An empty back stack means every step above the methods list was popped.
        idle { steps.backStackEntryCount == 0 }
        assertEquals(0, steps.backStackEntryCount)
        // The methods list is found by its tag and must still have a view.
        assertNotNull(steps.findFragmentByTag(MethodsDarkFragment.TAG)?.view)
    }
}
