package com.quavenor.start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.math.BigDecimal

/**
 * A card paid in with and not yet verified, the real balance selected and the trade room's side menu open
 * where it warns "Verify your card"; [beforeOpen] runs before the warning is tapped (the server may change
 * the card's status meanwhile). Gives the trade room and the deposit's invoice.
 */
object CardStatusHost {

    fun open(server: StandInServer, state: ServerState, beforeOpen: (Long) -> Unit = {}): Pair<ActivityController<TradeRoomActivity>, Long> {
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        server.commands.deposits.complete(invoice)
        BalanceMediator.setSelectedBalanceId(state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).id).blockingAwait()
        val room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup()
        val activity = room.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        DepositFlowHost.idle { find(activity.window.decorView, "Verify your card") != null }
        beforeOpen(invoice)
        clickable(find(activity.window.decorView, "Verify your card")!!).performClick()
        return room to invoice
    }

    fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)
}
