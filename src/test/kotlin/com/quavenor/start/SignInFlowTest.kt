package com.quavenor.start

import android.view.View
import amountcalculator.AmountCalculatorComponentHolder
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.Account
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.DepositFlowHost.idle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/**
 * The program's start as a person sees it: the launcher shows the splash and opens the trade room,
 * which shows the welcome (sign-in) screens while no one is signed in; signing in with the
 * stand-in's demo account takes the welcome screens away and leaves the trade room, open on the
 * first asset's deal panel.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun setUp() = WelcomeSignIn.install(app, server)

    /** The activities the test started; closed at the end so nothing they follow outlives the test. */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        started.forEach { it.pause().stop().destroy() }
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun launcherLeadsToSignInAndSignInLeadsToTheTradeRoom() {
        val room = WelcomeSignIn.openTradeRoom(app, started)
        WelcomeSignIn.signIn(room)

        // the trade room's start-up requests ask for the manager's contact info
        idle(30_000, "the manager contact request") { server.sessions.any { "get-client-manager-contact-info" in it.commandNames } }

        // the splash covers the signed-in trade room only while its socket is down
        val splash = room.requireViewById<View>(R.id.splash)
        idle(30_000, "the splash gone") { splash.visibility == View.GONE }
        // the loaded asset lists open the first tab on the first asset (the stand-in's EURUSD turbo option), whose deal panel shows and buys
        idle(30_000, "the first asset's deal panel") { room.findViewById<View?>(R.id.btnCall)?.isShown == true }
        assertEquals(1, TabHelper.instance().getCurrentTab()!!.assetId)
        // a new user's investment starts at $0: the panel's + raises it to $1
        room.requireViewById<View>(R.id.amountPlus).performClick()
        idle(30_000, "the amount up one") { AmountCalculatorComponentHolder.get(app).amountValueUseCase().amount.value == 1.0 }
        room.requireViewById<View>(R.id.btnCall).performClick()
        idle(30_000, "the confirmation page") { room.findViewById<View?>(R.id.binaryConfirmationConfirm) != null }
        room.requireViewById<View>(R.id.binaryConfirmationConfirm).performClick()
        idle(30_000, "the option on the server") { server.state.options.isNotEmpty() }
        assertEquals("turbo-option", server.state.options.single().instrumentType)
        assertEquals(1.0, server.state.options.single().amount, 0.0)

        server.refuseBus = true
        server.dropBus()
        idle(30_000, "the splash over the room") { splash.visibility == View.VISIBLE }
        server.refuseBus = false
        idle(30_000, "the splash gone again") { splash.visibility == View.GONE }
        // a connection that stays in its handshake for 2 s shows the "connecting" bar until the bus is back
        val connecting = room.requireViewById<View>(R.id.connectingState)
        assertEquals(View.GONE, connecting.visibility)
        server.busAnswerDelaySeconds = 4
        server.dropBus()
        idle(30_000, "the connecting bar") { connecting.visibility == View.VISIBLE }
        server.busAnswerDelaySeconds = 0
        idle(30_000, "the connecting bar gone") { connecting.visibility == View.GONE }

        // the server ends the session: the bus refuses it on the next connection, and the sign-in screen comes back
        server.state.closeSession(HttpSession.getSessionId()!!)
        server.dropBus()
        idle(30_000, "the sign-in screen again") { room.findViewById<View?>(R.id.loginIdentifier)?.isShown == true }
    }

    @Test
    fun signingOutLeavesNoAccountAndTheNextUserSeesTheirOwn() {
        val other = server.state.register("other@example.com", "other12345", "Other", "Person")
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        idle(30_000) { CoreServices.account().userId == ServerState.DEMO_USER_ID }
        // the demo user picks the real balance; the choice is theirs, not the next user's
        BalanceMediator.Impl.setSelectedBalanceId(server.state.balanceOf(ServerState.DEMO_USER_ID, ServerState.TYPE_REAL).id).blockingAwait()
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
        assertEquals(Account.EMPTY, CoreServices.account())

        AuthManager.login(LoginAuthInfo(Email("other@example.com"), "other12345", null, null)).blockingGet()
        val othersPractice = server.state.balanceOf(other.userId, ServerState.TYPE_PRACTICE).id
        idle(30_000) { CoreServices.account().userId != -1L && BalanceMediator.Impl.findBalanceById(othersPractice) != null }
        assertEquals(other.userId, CoreServices.account().userId)
        assertEquals(othersPractice, BalanceMediator.Impl.getSelectedBalance()?.balance?.id)
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
    }
}
