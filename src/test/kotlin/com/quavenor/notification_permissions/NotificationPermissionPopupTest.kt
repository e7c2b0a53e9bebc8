package com.quavenor.notification_permissions

import android.os.Looper
import com.google.gson.JsonObject
import androidx.fragment.app.FragmentActivity
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.microservices.popupserver.PopupServerRequests
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.notification_permissions.dialog.NotificationPermissionDialogFragment
import com.quavenor.notification_permissions.dialog.NotificationPermissionViewModel
import com.quavenor.popups_api.NotificationPermissionPopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

/** The notification-permission popup opens its dialog over the trade room; the user's answer closes it and its popup. */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var opened: ActivityController<FragmentActivity>? = null

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
        await("the session") { AuthManager.hasAccountChanges.blockingFirst() }
        await("the bus session") { runCatching { PopupServerRequests.getPopups().timeout(2, TimeUnit.SECONDS).blockingGet() }.isSuccess }
    }

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy()
        AuthManager.logout().blockingAwait(10, TimeUnit.SECONDS)
        PopupRepositoryImpl.states.onNext(emptyList())
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun popupOpensTheRequestAndTheAnswerClosesIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened = it }
        val fm = controller.get().supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()

        PopupManagerImpl.pushPopup(NotificationPermissionPopup).blockingAwait()
        await("the dialog") { fm.fragments.any { it is NotificationPermissionDialogFragment && it.view != null } }
        val dialog = fm.fragments.first { it is NotificationPermissionDialogFragment } as NotificationPermissionDialogFragment
        // without the feature's texts the dialog shows none
        assertEquals("", NotificationPermissionViewModel.get(dialog).titleText.value)

        dialog.onActivityResult(false)
        await("the dialog closed and its popup with it") {
            fm.fragments.none { it is NotificationPermissionDialogFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }

    @Test
    fun aPositionOpeningPushesThePopupOverTheTradeRoom() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened = it }
        val fm = controller.get().supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        val order = JsonObject().apply {
            addProperty("user_balance_id", ServerState.DEMO_USER_ID * 10 + 4) // the practice balance
            addProperty("instrument_active_id", 1)
            addProperty("instrument_type", "marginal-forex")
            addProperty("side", "buy")
            addProperty("count", 1.0)
        }
        server.state.placeOrder(ServerState.DEMO_USER_ID, order)
        await("the dialog") { fm.fragments.any { it is NotificationPermissionDialogFragment && it.view != null } }
        assertEquals(listOf(NotificationPermissionPopup), PopupRepositoryImpl.states.value.orEmpty().map { it.popup })
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }
}
