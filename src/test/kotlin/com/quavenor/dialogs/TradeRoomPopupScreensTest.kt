package com.quavenor.dialogs

import accountdeletion.AccountDeletionRepository
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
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
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.RequestCallPopup
import com.quavenor.vip.RequestCallFragment
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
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
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** Popups open their screens over the trade room: the pending account deletion (Cancel request withdraws it) and the call request. */
@RunWith(RobolectricTestRunner::class)
class TradeRoomPopupScreensTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp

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

    /** The screens a test opened: closed after it, so no trade room's popup watcher outlives the test. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<FragmentActivity>>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        // signed out, so no account stream of this test outlives it
        AuthManager.logout().blockingAwait(10, java.util.concurrent.TimeUnit.SECONDS)
        PopupRepositoryImpl.states.onNext(emptyList())
        app.graph.stop()
        server.shutdown()
    }

    @Test
    fun cancelRequestWithdrawsTheRequestAndClosesThePopup() {
        AccountDeletionRepository.request().blockingAwait(10, TimeUnit.SECONDS)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get()
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()

        PopupManagerImpl.pushPopup(DeletionProcessingPopup("01.02.2026", true)).blockingAwait()
        await("the dialog") { fm.fragments.any { it is SimpleDialog && it.view != null } }
        val view = fm.fragments.first { it is SimpleDialog }.requireView()
        assertEquals(activity.getString(R.string.account_and_personal_data_deletion_requested), view.requireViewById<TextView>(R.id.title).text.toString())
        assertTrue(view.requireViewById<TextView>(R.id.text).text.contains("01.02.2026"))
        val labels = listOf(R.id.btnAction1, R.id.btnAction2).map { view.requireViewById<TextView>(it).text.toString() }
        // funds left: the withdrawal is offered beside the cancellation
        assertEquals(setOf(activity.getString(R.string.withdraw_funds), activity.getString(R.string.cancel_request)), labels.toSet())

        val cancel = listOf(R.id.btnAction1, R.id.btnAction2).map { view.requireViewById<TextView>(it) }
            .first { it.text.toString() == activity.getString(R.string.cancel_request) }
        cancel.performClick()
        await("the request canceled") { server.commands.popupsAndDeletion.forgetStatus(ServerState.DEMO_USER_ID)?.get("status")?.asString == "canceled" }
        await("the dialog closed and its popup with it") {
            fm.fragments.none { it is SimpleDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }

    @Test
    fun callRequestPopupOpensTheCallBookingScreenForItsSession() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get()
        val fm = activity.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        PopupManagerImpl.pushPopup(RequestCallPopup(7L)).blockingAwait()
        await("the call screen") { fm.fragments.any { it is RequestCallFragment && it.view != null } }
        val screen = fm.fragments.first { it is RequestCallFragment }
        assertEquals(7L, screen.requireArguments().getLong("extra_session"))
        assertTrue(screen.requireArguments().getBoolean("extra_pop_up"))
        fm.popBackStack()
        await("the popup closed") { PopupRepositoryImpl.states.value.orEmpty().isEmpty() }
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }
}
