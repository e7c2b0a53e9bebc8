package com.quavenor.deposit.navigator

import com.quavenor.start.StandInSession
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.billing.response.crypto.CryptoDeposit
import com.quavenor.core.microservices.billing.response.crypto.CryptoDepositStatus
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.oneclick.DepositOneClickViewModel
import com.quavenor.menu.IMenuRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** The side menu's Deposit opens the deposit flow, whose state comes from the stand-in's cashier. */
@RunWith(RobolectricTestRunner::class)
class DepositNavigatorTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun depositItemOpensTheFlowWithTheCashboxState() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }

        IMenuRouter.router.openDepositOrRegister(host)
        val selection = { DepositSelectionViewModel.create(navigator(activity)!!) }
        idle { navigator(activity)?.view != null && selection().countingEnabled.value != null }

        val state = selection().depositStateProcessor.processor.value!!
        assertEquals(listOf("Bank card"), state.paymentMethods()!!.map { it.name })
        assertEquals(false, state.isGooglePayReady)
        assertTrue(selection().countingEnabled.value!!)

        // a crypto deposit that succeeded since the last state is flagged once
        navigator(activity)!!.viewModel.onDepositStateChanged(state.copy(cryptoDeposits = listOf(CryptoDeposit(7, CryptoDepositStatus.SUCCESS))))
        idle { selection().cryptoDepositSucceeded.value != null }
        assertTrue(selection().cryptoDepositSucceeded.value!!)

        // one-click turns on method selection and one-click mode for the flow
        DepositOneClickViewModel.get(navigator(activity)!!)
        assertTrue(selection().selectionEnabledProcessor.value!! && selection().oneClickProcessor.value!!)
    }

    private fun navigator(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG) as DepositNavigatorFragment?

    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
