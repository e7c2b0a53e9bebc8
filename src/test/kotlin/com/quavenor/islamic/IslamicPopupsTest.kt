/*
 * Drives the Islamic popups in a Robolectric FragmentActivity that hosts TradeFragment, with a
 * StandInServer per test instance and a session signed in before each test. The test puts the
 * updates popup straight into PopupRepositoryImpl.states and dismisses it. It then pushes the
 * welcome through PopupManagerImpl and waits for two things before closing it: the welcome's view
 * model must have chosen the tooltip action, and the server account must list the popup as hidden.
 * Every wait goes through await, which runs the main looper between polls so that posted UI work
 * can happen. After each test the popup queue is emptied before sign-out.
 */
package com.quavenor.islamic

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.microservices.popupserver.PopupServerRequests
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.islamic.ui.updates.IslamicUpdatesDialog
import com.quavenor.islamic.ui.welcome.IslamicWelcomeDialog
import com.quavenor.islamic.ui.welcome.IslamicWelcomeViewModel
import com.quavenor.islamic.ui.menu_tooltip.IslamicMenuTooltipDialog
import com.quavenor.popups_api.IslamicUpdatesPopup
import com.quavenor.popups_api.IslamicWelcomePopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.popups_impl.PopupState
import com.quavenor.start.StandInSession
import org.junit.After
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

/**
 * The Islamic popups open over the trade room from the popup queue: the welcome marks the popup
 * seen on the server and, once closed, leads on to the menu tooltip; the updates popup closes on
 * Got it.
 */
@RunWith(RobolectricTestRunner::class)
class IslamicPopupsTest {

    /**
     * JUnit makes a new instance for each test, so each test starts its own server from a fresh
     * ServerState.
     */
    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    /**
     * Polls for at most 20 000 ms. Each round runs the main looper's pending tasks, then sleeps 20
     * ms so other threads can progress. If the deadline passes, check throws IllegalStateException
     * naming what was awaited. A condition that is already true returns at once, without idling.
     */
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
        StandInSession.signIn(app, server)
        // Retries until one getPopups request succeeds within 2 seconds; runCatching turns
        // timeouts and errors into another round instead of a failure.
        await("the bus session") { runCatching { PopupServerRequests.getPopups().timeout(2, TimeUnit.SECONDS).blockingGet() }.isSuccess }
    }

    @After
    fun stop() {
        // Empties the shared popup queue first, so nothing queued here is still pending when the
        // next test signs in.
        PopupRepositoryImpl.states.onNext(emptyList())
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun updatesThenWelcomeLeadingToTheMenuTooltip() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // commitNow attaches TradeFragment synchronously, before any popup is queued. The dialogs
        // are then looked up in this same fragment manager.
        fm.beginTransaction().add(android.R.id.content, TradeFragment(), TradeFragment.TAG).commitNow()
        // the updates popup is single-shot (refused once a popup was shown in the session): put in the queue as it is
        PopupRepositoryImpl.states.onNext(listOf(PopupState(IslamicUpdatesPopup)))
        // Waits for the view as well as the fragment, since requireView below would throw before
        // the view exists.
        await("the updates popup") { fm.fragments.any { it is IslamicUpdatesDialog && it.view != null } }
        fm.fragments.first { it is IslamicUpdatesDialog }.requireView().requireViewById<android.view.View>(R.id.gotItBtn).performClick()
        await("the updates popup closed") {
            // Closed means both that the dialog fragment is gone and that the queue is empty;
            // orEmpty treats a states value of null as an empty queue.
            fm.fragments.none { it is IslamicUpdatesDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        // blockingAwait waits only until the push completes, not until the dialog is on screen,
        // hence the await after it.
        PopupManagerImpl.pushPopup(IslamicWelcomePopup(triggeredByClick = true, showOnlyIfFirst = false)).blockingAwait()
        await("the welcome") { fm.fragments.any { it is IslamicWelcomeDialog && it.view != null } }
        val welcome = fm.fragments.first { it is IslamicWelcomeDialog }
        val view = welcome.requireView()
        // Close leads to the tooltip only once the model has read the account (the rule's take(1))
        val model = ViewModelProvider(welcome)[IslamicWelcomeViewModel::class.java]
        // Compares runtime classes rather than instances, so it only needs closeAction to be the
        // same kind of action that closeAndShowMenuTooltip returns.
        await("the menu tooltip decided") {
            model.closeAction.javaClass == model.navigation.navigator.closeAndShowMenuTooltip().javaClass
        }
        // Reads the account JSON on the server and looks for the string "popup" in its "hidden"
        // array.
        await("the popup marked seen") {
            server.commands.islamicAccounts.account(ServerState.DEMO_USER_ID).getAsJsonArray("hidden").any { it.asString == "popup" }
        }

        view.requireViewById<android.view.View>(R.id.closeBtn).performClick()
        await("the welcome closed and the menu tooltip shown") {
            fm.fragments.none { it is IslamicWelcomeDialog } && fm.fragments.any { it is IslamicMenuTooltipDialog && it.view != null }
        }
        fm.fragments.first { it is IslamicMenuTooltipDialog }.requireView().requireViewById<android.view.View>(R.id.gotItBtn).performClick()
        await("the tooltip closed and the queue empty") {
            fm.fragments.none { it is IslamicMenuTooltipDialog } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        // Removes TradeFragment synchronously before the test ends.
        fm.beginTransaction().remove(fm.findFragmentByTag(TradeFragment.TAG)!!).commitNow()
    }
}
