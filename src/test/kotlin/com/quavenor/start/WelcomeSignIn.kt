package com.quavenor.start

import android.view.View
import android.widget.EditText
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.launcher.LauncherActivity
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.welcome.WelcomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/** The program's start as a user meets it: the launcher, then the trade room's welcome form, signed in there. */
object WelcomeSignIn {

    /** A fresh install pointed at [server]: no session kept from an earlier sign-in in this process. */
    fun install(app: IQApp, server: StandInServer) {
        // the application made itself the core on create; the test points it at the stand-in
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        HttpSession.clear()
        AuthManager.publishHasAccount()
    }

    /** The launcher shows the splash and opens the trade room on its sign-in form. */
    fun openTradeRoom(app: IQApp, started: MutableList<ActivityController<*>>): TradeRoomActivity {
        AndroidHost.startProviders()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().also { started += it }.get()
        assertNotNull(launcher.findViewById(R.id.splashContainer))
        var next: android.content.Intent? = null
        idle(30_000) { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        assertEquals(TradeRoomActivity::class.java.name, next!!.component!!.className)

        val room = Robolectric.buildActivity(TradeRoomActivity::class.java, next).setup().also { started += it }.get()
        idle(30_000) { room.findViewById<View?>(R.id.loginIdentifier)?.isShown == true }
        assertNotNull(room.supportFragmentManager.findFragmentByTag(WelcomeFragment.TAG))
        return room
    }

    /** The welcome form filled and sent; returns once the welcome screens are gone and the room shows its trade screen. */
    fun signIn(room: TradeRoomActivity, email: String = ServerState.DEMO_EMAIL, password: String = ServerState.DEMO_PASSWORD) {
        room.requireViewById<EditText>(R.id.loginIdentifier).setText(email)
        room.requireViewById<EditText>(R.id.loginPassword).setText(password)
        room.requireViewById<View>(R.id.loginButton).performClick()
        idle(30_000, "the welcome screens gone") { room.supportFragmentManager.findFragmentByTag(WelcomeFragment.TAG) == null }
        assertNotNull(room.supportFragmentManager.findFragmentByTag(TradeFragment.TAG))
    }
}
