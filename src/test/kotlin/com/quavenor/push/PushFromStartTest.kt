package com.quavenor.push

import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.connect.http.HttpSession
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.launcher.LauncherActivity
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/**
 * Pushes from the app's start: the device's push token is set up with the server once a user is signed in,
 * and the app opened from a notification confirms the push's delivery.
 */
@RunWith(RobolectricTestRunner::class)
class PushFromStartTest {

    companion object {
        /** The stand-in's port, set as the app's server before the application is made (its own core connects there). */
        private val port = java.net.ServerSocket(0).use { it.localPort }
        private var setting: String? = null
        private val server: StandInServer by lazy { StandInServer().start(port, tickMillis = 0) }

        @JvmStatic
        @BeforeClass
        fun pointTheAppAtTheServer() {
            setting = System.getProperty(ServerSetting.KEY)
            System.setProperty(ServerSetting.KEY, "http://127.0.0.1:$port/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.shutdown()
            setting?.let { System.setProperty(ServerSetting.KEY, it) } ?: System.clearProperty(ServerSetting.KEY)
        }
    }

    private val app = RuntimeEnvironment.getApplication() as IQApp

    /** Signs in to the demo account with the app's own core, runs [test], and signs out. */
    private fun signedIn(test: () -> Unit) {
        server.baseUrl
        HttpSession.clear()
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        try {
            test()
        } finally {
            AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
            app.graph.stop()
        }
    }

    private fun await(condition: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle() // the account reaches its observers on the main thread
            Thread.sleep(20)
        }
        return condition()
    }

    @Test
    fun theDeviceTokenIsSetUpWithTheServer() = signedIn {
        val token = FirebaseMessaging.getInstance().token.result!!
        assertTrue(await { server.sessions.any { token in it.pushTokens } })
    }

    @Test
    fun openingTheAppFromANotificationConfirmsThePush() = signedIn {
        assertTrue(await { server.sessions.any { it.user != null } })
        val tap = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("type", "5").putExtra("push_id", "77").putExtra("token_id", "3")
        Robolectric.buildActivity(LauncherActivity::class.java, tap).create()
        assertTrue(await { server.sessions.any { 77L in it.confirmedPushes } })
    }
}
