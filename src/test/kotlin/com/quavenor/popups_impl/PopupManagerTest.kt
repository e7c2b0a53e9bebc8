package com.quavenor.popups_impl

import accountdeletion.AccountDeletionRepository
import com.quavenor.app.IQApp
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.WebSocketBus
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import com.quavenor.core.microservices.busapi.response.ForgetUserStatus
import com.quavenor.core.microservices.popupserver.PopupServerRequests
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.quavenor.dialogs.disablemargin.DisableMarginDialog
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.DisableMarginTradingPopup
import com.quavenor.popups_api.RefreshBalancePopup
import com.quavenor.bottomsheet.refreshpractice.RefreshPracticeBottomSheet
import com.quavenor.changebalanceafterdep.ui.dialog.BalanceChangedToRealNoticeFragment
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.billing.CashBoxRequests
import com.quavenor.core.microservices.billing.CashboxStreams
import com.quavenor.deposit.DepositParams
import java.math.BigDecimal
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import standin.server.obj
import java.util.concurrent.TimeUnit

/** The popup queue and the deletion requests as the app sends them to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class PopupManagerTest {

    // the server offers to disable margin trading while it is on (the trade room asks for the offer)
    private val server = StandInServer(ServerState().apply { features["show-disable-margin-trading-popup"] = "enabled" }).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private val user = ServerState.DEMO_USER_ID

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Before
    fun signIn() {
        // the queue is one per process: start from an empty one, whatever an earlier test left on screen
        PopupRepositoryImpl.states.onNext(emptyList())
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        await("the bus") { CoreServices.bus().state == IQBusState.CONNECTED }
        await("the session") { AuthManager.hasAccountChanges.blockingFirst() }
        // the bus answers the user's commands once it has authenticated the session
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
        // a popup that must come first in the session is refused once anything was pushed
        assertTrue(PopupManagerImpl.pushPopup(IslamicWelcomePopup(false, true)).blockingGet() is IllegalStateException)
        // a lost connection starts a new session: the queue is emptied and that popup is taken again
        PopupManagerImpl.pushPopup(DeletionProcessingPopup("01.02.2026", false)).blockingAwait()
        val bus = CoreServices.bus() as WebSocketBus
        bus.disconnect()
        await("a new session") { PopupManagerImpl.pushPopup(IslamicWelcomePopup(false, true)).blockingGet() == null }
        assertEquals(listOf(IslamicWelcomePopup(false, true).id), PopupRepositoryImpl.states.value.orEmpty().map { it.popup.id })
        bus.connect()
        shown.dispose()
    }

    @Test
    fun theTradeRoomOpensEachPopupsScreenAndClosesThePopupWithIt() {
        await("the toggles") { CoreServices.features().isEnabled("show-disable-margin-trading-popup") }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened += it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        val fm = activity.supportFragmentManager
        await("the dialog") { fm.findFragmentByTag(DisableMarginDialog.TAG) != null }
        val dialog = fm.findFragmentByTag(DisableMarginDialog.TAG)!!
        // the demo account holds no positions or orders
        assertEquals(DisableMarginTradingPopup(true, true), dialog.requireArguments().getParcelable<DisableMarginTradingPopup>("popup"))
        // leaving the dialog closes the popup in the manager
        fm.popBackStack()
        await("the popup closed") { PopupRepositoryImpl.states.value.orEmpty().isEmpty() }
        // the practice-refresh sheet: its refresh completes the popup on screen
        PopupManagerImpl.pushPopup(RefreshBalancePopup).blockingAwait()
        await("the sheet") { fm.fragments.any { it is RefreshPracticeBottomSheet && it.view != null } }
        val sheet = fm.fragments.first { it is RefreshPracticeBottomSheet }
        sheet.requireView().findViewById<android.view.View>(com.quavenor.R.id.refresh)!!.performClick()
        await("the refresh popup done") { PopupRepositoryImpl.states.value.orEmpty().isEmpty() }
        // a deposit that goes through while the practice balance is selected: the trade room switches to the real
        // balance and says so
        await("the practice balance selected") { BalanceMediator.getSelectedBalanceType() == BalanceData.TYPE_PRACTICE }
        val counting = CashboxStreams.observe().blockingFirst().counting
        val invoice = CashBoxRequests.pay(DepositParams(counting.payMethods.first(), counting.currencies.first(), BigDecimal("20")), emptyMap())
            .blockingGet().data!!.invoiceId!!.toLong()
        await("the deposits watched") { server.sessions.any { "deposit-completed" in it.subscribedEvents } }
        server.commands.deposits.complete(invoice)
        await("the changed-to-real notice") { fm.fragments.any { it is BalanceChangedToRealNoticeFragment && it.view != null } }
        assertEquals(server.state.balanceOf(user, ServerState.TYPE_REAL).id, BalanceMediator.getSelectedBalance()?.id)
        // the trade room goes, and its popup stream with it (the activity stays, as the app does)
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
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
