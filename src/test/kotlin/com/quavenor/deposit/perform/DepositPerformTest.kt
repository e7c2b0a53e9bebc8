package com.quavenor.deposit.perform

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** The deposit flow opens at its amount step: an amount out of the cashier's limits is refused on the field, a preset then Deposit opens the invoice step. */
@RunWith(RobolectricTestRunner::class)
class DepositPerformTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun amountStepPaysThroughTheCashier() {
        val activity = DepositFlowHost.open()
        val navigator = { DepositFlowHost.navigator(activity)!! }
        val step = { navigator().childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view }
        val presets = { step()?.findViewById<LinearLayout>(R.id.presets) }
        idle { (presets()?.childCount ?: 0) == 3 }
        val amount = step()!!.findViewById<EditText>(R.id.amount)!!
        val error = step()!!.findViewById<TextView>(R.id.amountError)!!
        assertEquals("10", amount.text.toString())

        amount.setText("5")
        step()!!.findViewById<Button>(R.id.pay)!!.performClick()
        idle { error.text.isNotEmpty() }
        assertTrue(error.text.isNotEmpty())

        (presets()!!.getChildAt(1) as Button).performClick()
        idle { amount.text.toString() == "50" }
        assertEquals("50", amount.text.toString())
        step()!!.findViewById<Button>(R.id.pay)!!.performClick()
        idle { navigator().childFragmentManager.findFragmentByTag(InvoiceFragment.TAG) != null }
        assertNotNull(navigator().childFragmentManager.findFragmentByTag(InvoiceFragment.TAG))
        assertTrue(DepositSelectionViewModel.create(navigator()).arguments.value!!.id > 0)
    }
}
