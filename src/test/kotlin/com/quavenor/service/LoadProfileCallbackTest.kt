package com.quavenor.service

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.quavenor.core.manager.AuthManager
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A profile asked for again when a screen's channel connects: the signed-in account takes the
 * same user's changes, and no other user's profile (a late answer).
 */
@RunWith(RobolectricTestRunner::class)
class LoadProfileCallbackTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule val session = SignedInSession(server)

    @Test
    fun theAccountTakesTheSameUsersProfileOnly() {
        val demo = server.state.accounts.first { it.userId == ServerState.DEMO_USER_ID }
        AuthManager.onProfileLoaded(server.state.profile(demo).apply {
            addProperty("user_id", 2002L); addProperty("id", 2002L); addProperty("nickname", "otheruser")
        })
        assertEquals(ServerState.DEMO_USER_ID, AuthManager.getAccountOrEmpty().userId)
        assertEquals("demotrader", AuthManager.getAccountOrEmpty().nickname)

        // changed at the server with no event: only asking again brings it
        demo.nickname = "reloaded"
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        LoadProfileCallback(owner).onSuccess(null)
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end && AuthManager.getAccountOrEmpty().nickname != "reloaded") {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("reloaded", AuthManager.getAccountOrEmpty().nickname)
        assertEquals(ServerState.DEMO_USER_ID, AuthManager.getAccountOrEmpty().userId)
    }
}
