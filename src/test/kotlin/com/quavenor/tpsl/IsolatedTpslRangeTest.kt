package com.quavenor.tpsl

import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath.nodes
import com.quavenor.tpsl.TpslDialogPath.openTpslDialog
import com.quavenor.tpsl.TpslDialogPath.placeMarginOrder
import com.quavenor.tpsl.TpslDialogPath.tap
import com.quavenor.tpsl.TpslDialogPath.texts
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The isolated TP/SL dialog from a margin position's details: it shows the current price, and a
 * stop loss typed beyond the whole margin (-200 %) shows the range error.
 */
@RunWith(RobolectricTestRunner::class)
class IsolatedTpslRangeTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun stopLossBeyondTheMarginShowsTheRangeError() {
        server.state.placeMarginOrder("sell")
        val dialog = openTpslDialog(Robolectric.buildActivity(TradeRoomActivity::class.java).also { room = it })
        fun texts() = nodes(dialog()).flatMap { it.texts() }
        // the dialog's quotes are the stand-in's candles, sent on each step of its market (this test steps it)
        idle(15_000, "the current price") { server.tick(); texts().any { it.startsWith(app.getString(R.string.current_price_n, "")) } }

        // the not-set stop loss row opens its keypad; 200 there is -200 %, below the -100 % of the whole margin
        tap(dialog, app.getString(R.string.stop_loss))
        listOf("2", "0", "0").forEach { tap(dialog, it) }
        val error = app.getString(R.string.tpsl_error_min, app.getString(R.string.stop_loss), "-100.00")
        idle(5_000, "the range error") { error in texts() }
    }
}
