/*
 * Checks that opening the deposit flow loads the cashier state from a StandInServer into
 * DepositSelectionViewModel, and that a successful crypto deposit and the one-click view model
 * each set flags on that selection. The SignedInSession rule takes the server built just above it,
 * so the test runs signed in against that server's state. Each idle call blocks until its
 * condition holds.
 */
package com.quavenor.deposit.navigator

import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.navigator
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import com.quavenor.core.microservices.billing.response.crypto.CryptoDepositStatus
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.oneclick.DepositOneClickViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The side menu's Deposit opens the deposit flow, whose state comes from the stand-in's cashier. */
@RunWith(RobolectricTestRunner::class)
class DepositNavigatorTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own server and
     * ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun depositItemOpensTheFlowWithTheCashboxState() {
        val activity = DepositFlowHost.open()
        // A lambda, so each use looks the view model up from the navigator as it is at that
        // moment.
        val selection = { DepositSelectionViewModel.create(navigator(activity)!!) }
        // Both conditions are needed: the state read below exists only once the cashier's response
        // has reached the selection.
        idle { navigator(activity)?.view != null && selection().countingEnabled.value != null }

        // The !! fails the test if no state has been pushed into the processor yet.
        val state = selection().depositStateProcessor.processor.value!!
        assertEquals(listOf("Bank card"), state.paymentMethods()!!.map { it.name })
        assertEquals(false, state.isGooglePayReady)
        assertTrue(selection().countingEnabled.value!!)

        // a crypto deposit that succeeded since the last state is flagged once
        navigator(activity)!!.viewModel.onDepositStateChanged(state.copy(cryptoDeposits = listOf(CryptoDeposit(7, CryptoDepositStatus.SUCCESS))))
        // The crypto deposit is fed straight to the navigator's view model, not sent through the
        // server.
        idle { selection().cryptoDepositSucceeded.value != null }
        assertTrue(selection().cryptoDepositSucceeded.value!!)

        // one-click turns on method selection and one-click mode for the flow
        DepositOneClickViewModel.get(navigator(activity)!!)
        // The get call is made only for what creating the one-click view model does to these two
        // processors.
        assertTrue(selection().selectionEnabledProcessor.value!! && selection().oneClickProcessor.value!!)
    }
}
