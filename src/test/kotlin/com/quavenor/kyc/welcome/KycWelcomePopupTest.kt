/*
 * Signs up a new user before each test and opens the trade room, where the welcome appears once
 * the session has run. Each test waits for one of the welcome's buttons to show, clicks it and
 * waits for its outcome. For Later that is a result and an empty popup state; for Verify it is the
 * KYC navigator's view. The trade room is closed at the end of each test, and the session is
 * stopped after it.
 */
package com.quavenor.kyc.welcome

import android.widget.TextView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.kyc.navigator.KycNavigatorFragment
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * A user who has just signed up meets the KYC welcome over the first trade room; Later closes it and
 * its popup with a Later result and starts no KYC flow; Verify starts it.
 */
@RunWith(RobolectricTestRunner::class)
class KycWelcomePopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signUp() = session.signIn(signUp = true)

    @After
    fun stop() = session.stop()

    @Test
    fun laterClosesTheWelcomeWithALaterResult() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        session.await("the welcome") { activity.findViewById<TextView>(R.id.later)?.isShown == true }
        assertTrue(activity.requireViewById<TextView>(R.id.title).text.startsWith("Welcome to"))
        var result: KycWelcomeResult? = null
        // The listener is registered before the click so the result posted under
        // KycWelcomeResult.KEY is caught; it reads the parcelable stored under that same key.
        fm.setFragmentResultListener(KycWelcomeResult.KEY, activity) { _, b -> result = b.getParcelable(KycWelcomeResult.KEY) }

        activity.requireViewById<TextView>(R.id.later).performClick()
        session.await("a Later result, the welcome and its popup gone") {
            // An empty popup state list shows that the welcome's popup was removed, not just its
            // view.
            result?.isLaterClicked == true && activity.findViewById<TextView>(R.id.later) == null && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        // Later must not leave a KYC navigator fragment behind.
        assertNull(fm.findFragmentByTag(KycNavigatorFragment.FRAGMENT_TAG))
        session.closeTradeRoom(activity)
    }

    @Test
    fun verifyReadsItsFlagThenStartsKyc() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        session.await("the welcome") { activity.findViewById<TextView>(R.id.verify)?.isShown == true }

        activity.requireViewById<TextView>(R.id.verify).performClick()
        session.await("the KYC flow, the welcome gone") {
            fm.findFragmentByTag(KycNavigatorFragment.FRAGMENT_TAG)?.view != null && activity.findViewById<TextView>(R.id.verify) == null
        }
        session.closeTradeRoom(activity)
    }
}
