package com.quavenor.deposit.methods

import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.methods.MethodsDarkFragment
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer

/** The deposit flow opens at its methods list: the cashier's method with its limits; picking it selects it and opens the amount step, and back returns to the list. */
@RunWith(RobolectricTestRunner::class)
class DepositMethodsTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    @Test
    fun methodsListOpensTheAmountStepForThePickedMethod() {
        val activity = DepositFlowHost.openMethods()
        val navigator = DepositFlowHost.navigator(activity)!!
        val list = navigator.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)!!.requireView().findViewById<LinearLayout>(R.id.methods)!!
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        assertEquals("Bank card", row.findViewById<TextView>(R.id.methodName)!!.text.toString())
        assertEquals("10 – 100000 USD", row.findViewById<TextView>(R.id.methodDescription)!!.text.toString())

        row.performClick()
        idle { navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view != null }
        assertNotNull(navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view)
        val selected = DepositSelectionViewModel.create(navigator).savedState.get<CashboxItem>(DepositSelectionViewModel.STATE_SELECTED_METHOD)
        assertEquals("pay_method-1", selected!!.uniqueId)

        navigator.childFragmentManager.popBackStack()
        idle { navigator.childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG) == null }
        assertNotNull(navigator.childFragmentManager.findFragmentByTag(MethodsDarkFragment.TAG)?.view)
    }
}
