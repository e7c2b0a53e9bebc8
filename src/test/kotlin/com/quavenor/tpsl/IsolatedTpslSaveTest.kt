package com.quavenor.tpsl

import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import com.quavenor.tpsl.TpslDialogPath.openTpslDialog
import com.quavenor.tpsl.TpslDialogPath.placeMarginOrder
import com.quavenor.tpsl.TpslDialogPath.tap
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The isolated TP/SL dialog, opened as the program opens it (trade room, portfolio, a margin position's details, the
 * stop loss row): the not-set Take profit row brings its keypad, 5 makes it +5 %, and Save sets it at the server.
 */
@RunWith(RobolectricTestRunner::class)
class IsolatedTpslSaveTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val room = run { StandInSession.signIn(app, server); Robolectric.buildActivity(TradeRoomActivity::class.java) }

    @After
    fun stop() {
        room.pause().stop().destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun takeProfitTypedOnTheKeypadIsSaved() {
        server.state.placeMarginOrder("sell")
        val dialog = openTpslDialog(room)
        // the not-set row hands the keypad to its side: its key 5 makes the take profit +5 %
        tap(dialog, app.getString(R.string.take_profit))
        tap(dialog, "5")
        tap(dialog, app.getString(R.string.save)) // once enabled
        idle(15_000, "the take profit at the server") { server.state.positions.single().takeProfit != null }
        assertTrue(server.state.positions.single().takeProfit!! < server.state.positions.single().openPrice) // a short's profit is below
    }
}
