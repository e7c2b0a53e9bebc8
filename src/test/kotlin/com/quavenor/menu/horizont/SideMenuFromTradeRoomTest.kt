package com.quavenor.menu.horizont

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.security.SecurityFragment
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import java.time.Duration

/**
 * The trade room's burger opens the side menu built from the signed-in user's state; a group opens
 * in place and its Security row opens the security screen through the app's menu router.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuFromTradeRoomTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun burgerOpensTheMenuAndSecurityOpensItsScreen() {
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        idle { row(activity, "Settings") != null }

        // the settings group is closed: its rows take no room until it is opened
        assertFalse(row(activity, "Security")!!.isShown)
        row(activity, "Settings")!!.performClick()
        idle { row(activity, "Security")?.isShown == true }

        row(activity, "Security")!!.performClick()
        idle { activity.supportFragmentManager.fragments.any { it is SecurityFragment } }
        assertTrue(activity.supportFragmentManager.fragments.any { it is SecurityFragment })
    }

    /** The menu row whose label reads [label], or null while the menu has none. */
    private fun row(activity: FragmentActivity, label: String): View? {
        val list = activity.findViewById<RecyclerView?>(R.id.leftMenuList) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView?>(R.id.itemLabel)?.text?.toString() == label }
    }

    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
