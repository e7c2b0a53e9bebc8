/*
 * Runs the trade room against a StandInServer. It checks that popups pushed through
 * PopupManagerImpl open their screens, and that closing each screen leaves PopupRepositoryImpl's
 * states empty. TradeRoomSession signs in before each test and stops after it, and session.await
 * polls until its named condition holds. The deletion popup is covered two ways: pushed directly,
 * and brought by the account's own request through AccountDeletionRepository. After Cancel
 * request, the test checks the server's stored status.
 */
package com.quavenor.dialogs

import accountdeletion.AccountDeletionRepository
import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.util.OvernightDayUtils
import com.quavenor.start.TradeRoomSession
import com.quavenor.general_onboarding.ui.tutorials_hint.TutorialsHintFragment
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_api.GeneralOnboardingTutorialsHintPopup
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
import standin.server.ServerState
import standin.server.StandInServer
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Popups open their screens over the trade room: the pending account deletion (Cancel request withdraws it; the
 * account's own request brings it and its withdrawal takes it away), the call request and the tutorials hint.
 */
@RunWith(RobolectricTestRunner::class)
class TradeRoomPopupScreensTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    /**
     * The session wraps the application and this server, so the trade room it opens talks to this
     * server.
     */
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun cancelRequestWithdrawsTheRequestAndClosesThePopup() {
        // The request is made first, so the server holds a pending request that Cancel request can
        // withdraw.
        AccountDeletionRepository.request().blockingAwait(10, TimeUnit.SECONDS)
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager

        // The popup's date string must come back inside the dialog's text.
        PopupManagerImpl.pushPopup(DeletionProcessingPopup("01.02.2026", true)).blockingAwait()
        session.await("the dialog") { fm.fragments.any { it is SimpleDialog && it.view != null } }
        val view = fm.fragments.first { it is SimpleDialog }.requireView()
        assertEquals(activity.getString(R.string.account_and_personal_data_deletion_requested), view.requireViewById<TextView>(R.id.title).text.toString())
        assertTrue(view.requireViewById<TextView>(R.id.text).text.contains("01.02.2026"))
        // The labels are compared as a set, so the test does not depend on which button holds
        // which action.
        val labels = listOf(R.id.btnAction1, R.id.btnAction2).map { view.requireViewById<TextView>(it).text.toString() }
        // funds left: the withdrawal is offered beside the cancellation
        assertEquals(setOf(activity.getString(R.string.withdraw_funds), activity.getString(R.string.cancel_request)), labels.toSet())

        // For the same reason, the cancel button is found by its label rather than by its id.
        val cancel = listOf(R.id.btnAction1, R.id.btnAction2).map { view.requireViewById<TextView>(it) }
            .first { it.text.toString() == activity.getString(R.string.cancel_request) }
        cancel.performClick()
        // The wait ends once the demo user's record returned by forgetStatus has the status
        // canceled.
        session.await("the request canceled") { server.commands.popupsAndDeletion.forgetStatus(ServerState.DEMO_USER_ID)?.get("status")?.asString == "canceled" }
        session.await("the dialog closed and its popup with it") {
            // Both must hold: the dialog gone from the fragment manager and the popup's state
            // removed from the repository.
            fm.fragments.none { it is SimpleDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }

    @Test
    fun theAccountsPendingRequestBringsTheDeletionPopupAndItsWithdrawalTakesItAway() {
        // the trade room's activity (an IQActivity) follows the account's deletion request
        val room = Robolectric.buildActivity(TradeRoomActivity::class.java).setup()
        val fm = room.get().supportFragmentManager
        AccountDeletionRepository.request().blockingAwait(10, TimeUnit.SECONDS)
        // The expected day is the server clock's now, formatted with the app's overnight date
        // format.
        val day = OvernightDayUtils.dateFormat.format(Date(server.state.now()))
        session.await("the dialog") { fm.fragments.any { it is SimpleDialog && it.view?.findViewById<TextView>(R.id.text)?.text?.contains(day) == true } }
        AccountDeletionRepository.cancelRequest().blockingAwait(10, TimeUnit.SECONDS)
        // Withdrawing the request must remove the deletion popup's state without any tap on the
        // dialog.
        session.await("the popup gone with the request") { PopupRepositoryImpl.states.value.orEmpty().none { it.popup is DeletionProcessingPopup } }
        // The activity was not opened through the session, so the test takes it down itself.
        room.pause().stop().destroy()
    }

    @Test
    fun tutorialsHintPopupShowsTheHintAndItsButtonClosesIt() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        PopupManagerImpl.pushPopup(GeneralOnboardingTutorialsHintPopup).blockingAwait()
        session.await("the hint") { fm.fragments.any { it is TutorialsHintFragment && it.view != null } }
        val hint = fm.fragments.first { it is TutorialsHintFragment }.requireView()
        val title = activity.getString(R.string.general_onboarding_tutorials_hint_title)
        // The title is awaited separately, since the hint's view can exist before its text is set.
        session.await("the hint's title") { hint.requireViewById<TextView>(R.id.titleText).text.toString() == title }
        hint.requireViewById<View>(R.id.gotItBtn).performClick()
        // Tapping the button must both remove the hint fragment and clear the popup state.
        session.await("the hint closed and its popup with it") {
            fm.fragments.none { it is TutorialsHintFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }

    @Test
    fun callRequestPopupOpensTheCallBookingScreenForItsSession() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        // The popup's number must come back as the screen's extra_session argument.
        PopupManagerImpl.pushPopup(RequestCallPopup(7L)).blockingAwait()
        session.await("the call screen") { fm.fragments.any { it is RequestCallFragment && it.view != null } }
        val screen = fm.fragments.first { it is RequestCallFragment }
        assertEquals(7L, screen.requireArguments().getLong("extra_session"))
        assertTrue(screen.requireArguments().getBoolean("extra_pop_up"))
        // Popping the back stack closes the call screen, after which the popup state must clear.
        fm.popBackStack()
        session.await("the popup closed") { PopupRepositoryImpl.states.value.orEmpty().isEmpty() }
        session.closeTradeRoom(activity)
    }
}
