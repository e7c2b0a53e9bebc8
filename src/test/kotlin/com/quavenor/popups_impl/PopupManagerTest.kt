package com.quavenor.popups_impl

import accountdeletion.AccountDeletionRepository
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.IPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_api.ServerPopup
import com.quavenor.profile.account.delete.data.DeleteAccountRequestsImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.util.concurrent.TimeUnit

/** The popup queue and the deletion requests as the app sends them to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PopupManagerTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val user = ServerState.DEMO_USER_ID

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
        await("the session") { AuthManager.hasAccountChanges.blockingFirst() }
    }

    @After
    fun stop() {
        PopupRepositoryImpl.states.onNext(emptyList())
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun heaviestPopupFirstAndServerHearsShowAndClose() {
        server.commands.popupsAndDeletion.addPopup(user, obj("id" to 41, "type" to "whats-new"))
        PopupManagerImpl.pushPopup(DeletionProcessingPopup("01.02.2026", false)).blockingAwait()
        val shown = PopupManagerImpl.getPopup().test()
        // the deletion popup (very high) goes before the server's popup (normal), nothing else while it is on screen
        await("the deletion popup") { shown.values().size == 1 }
        assertTrue(shown.values()[0] is DeletionProcessingPopup)
        PopupManagerImpl.closePopup("DeletionProcessingPopup").blockingAwait()
        await("the server popup") { shown.values().size == 2 }
        assertEquals("41", (shown.values()[1] as ServerPopup).id)
        await("show reported") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 41L, "show")) }
        PopupManagerImpl.closePopup("41").blockingAwait()
        await("close reported") { server.commands.popupsAndDeletion.popupEvents.contains(Triple(user, 41L, "close")) }
        shown.dispose()
        // a popup that must come first in the session is refused once anything was pushed
        assertTrue(PopupManagerImpl.pushPopup(IslamicWelcomePopup(false, true)).blockingGet() is IllegalStateException)
    }

    @Test
    fun deletionRequestAndItsCancellation() {
        val statuses = DeleteAccountRequestsImpl(CoreServices.events(), CoreServices.requests()).forgetAccountStatusUpdates().test()
        AccountDeletionRepository.request().blockingAwait(10, TimeUnit.SECONDS)
        await("the waiting status") { statuses.values().any { it.status == ForgetUserStatus.WAITING } }
        AccountDeletionRepository.cancelRequest().blockingAwait(10, TimeUnit.SECONDS)
        assertEquals("canceled", server.commands.popupsAndDeletion.forgetStatus(user)?.get("status")?.asString)
        // nothing left to cancel: the server refuses and the app sees the error
        assertTrue(AccountDeletionRepository.cancelRequest().blockingGet(10, TimeUnit.SECONDS) != null)
        statuses.dispose()
    }
}
