package com.quavenor.leaderboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.leaderboard.ui.left_menu.LeaderboardLeftMenuFragment
import com.quavenor.start.SideMenuRows
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/**
 * The side menu's Leaderboard row opens the leaderboard panel over the trade room: the top list
 * and the user's place come from the stand-in, and a filter picked in the selector reloads both.
 */
@RunWith(RobolectricTestRunner::class)
class LeaderboardPanelTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @After
    fun stop() = session.stop()

    /** The list laid out as on a screen, so its rows exist as views. */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 800, 2000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun RecyclerView.names() = rows().mapNotNull { it.findViewById<TextView>(R.id.leaderboardPositionName)?.text?.toString() }

    private fun RecyclerView.clickRow(text: String) = rows().map { it as TextView }.first { it.text.toString().endsWith(text) }.performClick()

    @Test
    fun panelShowsTheTopAndTheUsersPlaceAndReloadsForAFilter() {
        session.signIn()
        val activity = session.openTradeRoom()
        SideMenuRows.tap(activity, "Leaderboard")

        lateinit var panel: View
        session.await("the panel") {
            activity.supportFragmentManager.fragments.filterIsInstance<LeaderboardLeftMenuFragment>().firstOrNull()?.view?.also { panel = it } != null
        }
        val top = panel.requireViewById<RecyclerView>(R.id.leaderboardLeftMenuTopPositions)
        session.await("the top list") { top.names().size == 5 }
        assertTrue(top.names().first().endsWith("Robin K."))
        // the demo user is fourth of five worldwide: in the top
        val userInfo = panel.requireViewById<View>(R.id.leaderboardLeftMenuUserInfo)
        session.await("the user's place") { userInfo.findViewById<TextView>(R.id.leaderboardPositionPlace)?.text == "4" }

        // the VIP filter: its chip opens the selector, VIP reloads the top; the user is no VIP
        val header = panel.requireViewById<RecyclerView>(R.id.leaderboardLeftMenuFilterHeader)
        header.clickRow("All traders")
        val selector = panel.requireViewById<RecyclerView>(R.id.leaderboardFilterSelectorList)
        session.await("the selector") { selector.rows().size == 3 }
        selector.clickRow("VIP")
        session.await("the VIP top") { top.names().size == 2 }
        assertEquals(View.GONE, panel.requireViewById<View>(R.id.leaderboardLeftMenuFilterSelectorLayout).visibility)
        session.await("the user's text") {
            (userInfo.requireViewById<View>(R.id.leaderboardPositionPlace).parent as View).visibility == View.GONE &&
                (0 until (userInfo as android.view.ViewGroup).childCount).any {
                    (userInfo.getChildAt(it) as? TextView)?.text?.toString() == activity.getString(R.string.leaderboard_user_not_ranked)
                }
        }
    }
}
