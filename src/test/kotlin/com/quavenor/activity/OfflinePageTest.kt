package com.quavenor.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.start.StandInSession
import ef.NetworkState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room hands over to the offline page when the device goes offline (with the "powered by" badge while the
 * server's `show-saas-logo` is on); back online, the page starts the trade room again and closes.
 */
@RunWith(RobolectricTestRunner::class)
class OfflinePageTest {

    private val server = StandInServer(ServerState().apply { features["show-saas-logo"] = "enabled" }).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * Each controller the test builds is recorded here, so teardown can pause, stop and destroy it
     * even when an assertion fails midway.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        // The connection processor is shared state, so it is set back to online before anything
        // else, and a later test does not begin offline.
        NetworkState.connectionProcessor.onNext(true)
        opened.forEach { it.pause().stop().destroy() }
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun goingOfflineOpensTheOfflinePageAndComingBackReturnsToTheTradeRoom() {
        // The badge depends on a feature that arrives after sign-in. The loop polls every 20 ms
        // for up to 20 seconds and fails with "no features" rather than check a badge that could
        // not show yet.
        val features = System.currentTimeMillis() + 20_000
        while (!CoreServices.features().isEnabled("show-saas-logo")) { check(System.currentTimeMillis() < features) { "no features" }; Thread.sleep(20) }
        // Online is pushed before the trade room opens, so the offline push that follows is a
        // change from a known state.
        NetworkState.connectionProcessor.onNext(true)
        val room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { opened += it }.get()
        shadowOf(Looper.getMainLooper()).idle()

        NetworkState.connectionProcessor.onNext(false)
        shadowOf(Looper.getMainLooper()).idle()
        // The trade room's reaction is read as the intent it started, and that intent is then
        // passed to buildActivity so the offline page gets the same extras.
        val offline = shadowOf(room).nextStartedActivity
        assertEquals(OfflineActivity::class.java.name, offline.component?.className)
        assertTrue(room.isFinishing)

        val page = Robolectric.buildActivity(OfflineActivity::class.java, offline).setup().also { opened += it }.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.requireViewById<View>(R.id.offlineBadge).visibility)
        NetworkState.connectionProcessor.onNext(true)
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("DEPRECATION")
        val back: Intent = shadowOf(page).nextStartedActivity
        assertEquals(TradeRoomActivity::class.java.name, back.component?.className)
        assertTrue(page.isFinishing)
    }
}
