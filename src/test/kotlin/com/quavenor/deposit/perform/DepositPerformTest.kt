package com.quavenor.deposit.perform

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.R
import com.quavenor.deposit.DepositSelectionViewModel
import com.quavenor.deposit.dark.perform.DepositPerformDarkFragment
import com.quavenor.deposit.dark.perform.DepositPerformDarkViewModel
import com.quavenor.deposit.invoice.InvoiceFragment
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import unnamed.ClickListener

/** The deposit flow opens at its amount step: an amount out of the cashier's limits is refused on the field, a preset then Deposit opens the invoice step. */
@RunWith(RobolectricTestRunner::class)
class DepositPerformTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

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

    /**
     * The amount step's promo-code block: a code the server refuses shows its error (once the
     * request's retries give up) and applies nothing; a code typed after it is upper-cased, applied
     * at the server, and goes with the payment.
     */
    @Test
    fun aPromoCodeAppliedOnTheAmountStepGoesWithThePayment() {
        val activity = DepositFlowHost.open()
        val navigator = { DepositFlowHost.navigator(activity)!! }
        val step = { navigator().childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)?.view }
        idle { (step()?.findViewById<LinearLayout>(R.id.presets)?.childCount ?: 0) == 3 }
        val input = step()!!.findViewById<EditText>(R.id.promocodeInput)!!
        val status = step()!!.findViewById<TextView>(R.id.promocodeStatus)!!
        val apply = step()!!.findViewById<Button>(R.id.promocodeApply)!!

        RxJavaPlugins.setComputationSchedulerHandler { MinuteTimersAtOnce(it) }
        try {
            input.setText("nosuchcode")
            apply.performClick()
            idle(30_000, "the refused code's error") { status.text.contains("NOSUCHCODE") }
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        val fragment = navigator().childFragmentManager.findFragmentByTag(DepositPerformDarkFragment.TAG)!!
        assertNull(DepositPerformDarkViewModel.get(fragment).promocodeInputUseCase.applied.value)
        // the apply button drops a click that comes within its guard after the last one; only idling moves the clock here
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ClickListener.DEFAULT_DELAY_MS))

        input.setText("welcome50")
        assertEquals("WELCOME50", input.text.toString())
        apply.performClick()
        val applied = activity.getString(R.string.promocode_applied_n1, "WELCOME50")
        idle(what = "the applied promo code") { status.text.toString() == applied }

        step()!!.findViewById<Button>(R.id.pay)!!.performClick()
        idle(what = "the invoice step") { navigator().childFragmentManager.findFragmentByTag(InvoiceFragment.TAG) != null }
        assertEquals("WELCOME50", server.commands.deposits.invoices.last().get("promocode").asString)
    }

    /** Runs the computation scheduler's one-off timers of a minute or more at once (the waits between a request's retries). */
    private class MinuteTimersAtOnce(private val scheduler: Scheduler) : Scheduler() {
        override fun createWorker(): Worker = scheduler.createWorker()

        override fun scheduleDirect(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
            scheduler.scheduleDirect(run, if (unit.toMillis(delay) >= 60_000) 0 else delay, unit)
    }
}
