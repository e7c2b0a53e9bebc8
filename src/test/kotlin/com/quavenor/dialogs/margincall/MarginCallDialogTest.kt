package com.quavenor.dialogs.margincall

import android.widget.TextView
import com.google.gson.JsonObject
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.dialogs.R
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * When a balance's margin level falls below the margin-call level, the server's "margin-call" opens
 * the margin-call dialog over the trade room, once; its button opens the deposit and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class MarginCallDialogTest {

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
    fun aFallingMarginLevelOpensTheDialogOnceAndItsButtonOpensTheDeposit() {
        // a long EURUSD position at 1:100 that takes almost all of the practice balance as margin
        server.state.placeOrder(ServerState.DEMO_USER_ID, JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4)
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 900_000.0)
            addProperty("leverage", "100")
        })
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        val fm = activity.supportFragmentManager
        val tag = MarginCallDialog::class.java.name
        // the server sends the call once: only after the trade room subscribed to it (no fixed wait: slow machines)
        idle(20_000, "the margin-call subscription") { server.sessions.any { "margin-call" in it.subscribedEvents } }
        server.state.tick()
        idle(2_000) { false }
        assertEquals(null, fm.findFragmentByTag(tag))

        // the price falls: equity under the margin
        server.state.assets.first { it.id == 1 }.price -= 0.003
        server.state.tick()
        idle(15_000) { fm.findFragmentByTag(tag)?.view != null }
        val dialog = fm.findFragmentByTag(tag)!!.requireView()
        val text = dialog.requireViewById<TextView>(R.id.marginCallText).text.toString()
        assertTrue(text, text.contains("50%"))
        assertEquals("Deposit", dialog.requireViewById<TextView>(R.id.marginCallButton).text.toString())

        // another tick under the level sends no second call
        server.state.tick()
        idle(2_000) { false }
        assertEquals(1, fm.fragments.count { it is MarginCallDialog })

        dialog.requireViewById<TextView>(R.id.marginCallButton).performClick()
        idle(15_000) { fm.findFragmentByTag(tag) == null && fm.fragments.any { it is DepositNavigatorFragment } }
        assertEquals(fm.fragments.toString(), null, fm.findFragmentByTag(tag))
        assertTrue(fm.fragments.any { it is DepositNavigatorFragment })
    }
}
