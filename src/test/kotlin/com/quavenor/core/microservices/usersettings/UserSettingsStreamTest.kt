package com.quavenor.core.microservices.usersettings

import android.os.Looper
import app.ApplicationProvider
import com.google.gson.JsonElement
import com.quavenor.app.IQApp
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * The core's user settings stream (the app's [repository.UserSettingsRepository]) under the server stand-in: it
 * follows the signed-in account, which comes on the main thread, so the test lets the main looper run.
 */
@RunWith(RobolectricTestRunner::class)
class UserSettingsStreamTest {

    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val server = StandInServer(ServerState()).start(tickMillis = 0)

    @After
    fun signOut() = StandInSession.signOutAndStop(app, server)

    @Test
    fun aSavedSettingComesBackThroughTheStream() {
        StandInSession.signIn(app, server)
        val repository = ApplicationProvider[app].coreDependencies().userSettingsRepository()
        val seen = repository.observeSettings(UserSettingsType.FAVORITE_ASSETS, JsonElement::class.java).test()
        idleUntil { seen.values().isNotEmpty() }
        // the list comes before the stream subscribes to the change events: saved before the server has that
        // subscription, the change event would go to no one
        val name = "\"${UserSettingsType.FAVORITE_ASSETS.params.name}\""
        idleUntil { server.sessions.any { session -> session.filtersOf("user-settings-changed").any { name in it } } }
        // saved, the server's change event brings the new config
        repository.setUserSettings(UserSettingsType.FAVORITE_ASSETS, mapOf("items" to listOf(mapOf("assetId" to 5)))).blockingAwait()
        idleUntil { seen.values().size == 2 }
        assertEquals(listOf("{}", "{\"items\":[{\"assetId\":5}]}"), seen.values().map { it.toString() })
        assertEquals(seen.values().last(), repository.getCachedConfig(UserSettingsType.FAVORITE_ASSETS, JsonElement::class.java))
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }
}
