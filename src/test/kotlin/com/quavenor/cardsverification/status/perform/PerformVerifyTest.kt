package com.quavenor.cardsverification.status.perform

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.cardsverification.status.VerifyHintBottomSheetFragment
import com.quavenor.cardsverification.status.VerifyStatusFragment
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import com.quavenor.start.DepositFlowHost
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * The card status screen's Start opens the card's photo verification: the card's header, its front
 * and back sides with what the card's status asks of the user, a side's hint sheet, back closes it.
 */
@RunWith(RobolectricTestRunner::class)
class PerformVerifyTest {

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
    fun startOpensThePhotoVerificationOfBothSides() {
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)
        BalanceMediator.setSelectedBalanceId(state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).id).blockingAwait()
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Verify your card") != null }
        clickable(find(activity.window.decorView, "Verify your card")!!).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Start") != null }
        find(activity.window.decorView, "Start")!!.performClick()

        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is PerformVerifyFragment && it.view != null } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<PerformVerifyFragment>().single().requireView()
        assertEquals("Card of deposit #$invoice", screen.requireViewById<TextView>(R.id.verifyCardNumber).text.toString())
        val sides = screen.requireViewById<ViewGroup>(R.id.performVerifyContainer)
        assertEquals(listOf("Front side", "Back side"), (0 until sides.childCount).map { sides.getChildAt(it).requireViewById<TextView>(R.id.verifySideTitle).text.toString() })
        // each side asks for the card's status (not verified) and shows what it asks of the user
        val hint = sides.getChildAt(1).requireViewById<View>(R.id.verifySideHintContainer)
        DepositFlowHost.idle { hint.isShown }
        assertEquals("Upload a photo of each side of the card", hint.tooltipText.toString())

        sides.getChildAt(0).requireViewById<View>(R.id.verifySideButton).performClick()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.any { it is VerifyHintBottomSheetFragment && it.view != null } }
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<VerifyHintBottomSheetFragment>().single()
        assertEquals("Front side", sheet.requireView().requireViewById<TextView>(R.id.verifyHintTitle).text.toString())
        sheet.requireView().requireViewById<View>(R.id.verifyHintCancel).performClick()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.none { it is VerifyHintBottomSheetFragment } }

        activity.onBackPressedDispatcher.onBackPressed()
        DepositFlowHost.idle { activity.supportFragmentManager.fragments.none { it is PerformVerifyFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is VerifyStatusFragment && it.view != null })
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
