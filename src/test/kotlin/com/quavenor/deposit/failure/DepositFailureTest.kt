package com.quavenor.deposit.failure

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.app.IQApp
import com.quavenor.deposit.navigator.DepositNavigatorFragment
import com.quavenor.menu.IMenuRouter
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/** A failed payment opens the failure screen in the deposit flow; it shows the error, and Close leaves the flow. */
@RunWith(RobolectricTestRunner::class)
class DepositFailureTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() = StandInSession.signOutAndStop(app, server)

    @Test
    fun failureShowsTheErrorAndCloseLeavesTheFlow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openDepositOrRegister(host)
        idle { navigator(activity)?.view != null }

        navigator(activity)!!.open(DepositFailureFragment.getNavEntry("Card declined"))
        val failure = { navigator(activity)?.childFragmentManager?.fragments?.firstOrNull { it is DepositFailureFragment }?.view }
        idle { ((failure()?.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView?)?.childCount ?: 0) > 0 }
        val list = failure()!!.findViewById<android.view.View>(com.quavenor.R.id.items) as RecyclerView
        assertEquals("Card declined", (list.getChildAt(0) as TextView).text.toString())

        failure()!!.findViewById<android.view.View>(com.quavenor.R.id.close)!!.performClick()
        idle { navigator(activity) == null }
        assertNull(navigator(activity))
    }

    private fun navigator(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag(DepositNavigatorFragment.FRAGMENT_TAG) as DepositNavigatorFragment?

    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
