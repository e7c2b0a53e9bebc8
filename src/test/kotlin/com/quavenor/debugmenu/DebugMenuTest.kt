package com.quavenor.debugmenu

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.config.Config
import com.quavenor.debugmenu.debugmenu.debug_menu.DebugMenuFragment
import com.quavenor.debugmenu.debugmenu.debug_menu.DebugMenuViewModel
import com.quavenor.start.SideMenuRows
import com.quavenor.start.StandInSession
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
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * In a debug build the side menu shows a "Debug" row, which opens the debug menu; tapping a tab turns its pager to that
 * page (the tree's pager gives its pages no content). The account is a restricted one (the server's restricted mode on):
 * its menu has no withdrawal, security or cards rows, though their toggles are on.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {

    /**
     * Both features are set before start; the menu assertions rely on "restricted-mode" being on
     * while "menu-cards-settings" is enabled.
     */
    private val server = StandInServer(ServerState().apply { features["menu-cards-settings"] = "enabled"; features["restricted-mode"] = "enabled" }).start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    /**
     * Saved at construction so stop can put back whichever instance was global before this test.
     */
    private val config = Config.instance
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() {
        // Set before the activity is built so the menu sees a debug config.
        Config.instance = Config(isDebug = true)
        StandInSession.signIn(app, server)
    }

    @After
    fun stop() {
        // Pauses, stops and destroys the activity if one was created, before the session ends.
        room?.pause()?.stop()?.destroy()
        StandInSession.signOutAndStop(app, server)
        Config.instance = config
    }

    @Test
    fun theDebugItemOpensTheDebugMenuAndATabTurnsItsPager() {
        // Keeps the controller in room so stop can tear the activity down even when an assertion
        // fails.
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // Opens the side menu.
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        // the side menu's rows come once its sources have all answered; tap the "Debug" row itself
        idle { debugRow(activity) != null }
        // the toggles have come (the notifications row follows its own); the restricted account's gated rows stay out
        idle { "PushNotifications" in SideMenuRows.ids(activity) }
        // Read once after the wait so both assertions see the same list.
        val ids = SideMenuRows.ids(activity)
        assertTrue(ids.toString(), ids.containsAll(listOf("Operations", "General", "PushNotifications")))
        // Compared with an empty list so a failure prints exactly which gated rows appeared.
        assertEquals(emptyList<String>(), ids.filter { it in setOf("WithdrawFunds", "Security", "Cards") })
        debugRow(activity)!!.performClick()
        // The debug menu is added to the activity's own fragment manager.
        idle { activity.supportFragmentManager.fragments.any { it is DebugMenuFragment && it.view != null } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<DebugMenuFragment>().single()

        // Waits for a clickable node whose text includes "Preferences", the tab that should turn
        // the pager.
        idle { nodes(screen.view).any { "Preferences" in it.texts() && SemanticsActions.OnClick in it.config } }
        // Invokes the semantics click action directly instead of dispatching touch events.
        nodes(screen.view).first { "Preferences" in it.texts() && SemanticsActions.OnClick in it.config }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Scoped to the screen, so it is expected to return the view model the screen already
        // holds and not a new one.
        val model = ViewModelProvider(screen)[DebugMenuViewModel::class.java]
        // Page index 1 is the one the Preferences tab is expected to select.
        idle { model.pagerState.currentPage == 1 }
        assertEquals(1, model.pagerState.currentPage)
    }

    /**
     * Returns null until the menu list exists; after that, returns the first child row that is
     * clickable and has "Debug" among the texts of its nested TextViews.
     */
    private fun debugRow(activity: TradeRoomActivity): View? {
        val list = activity.findViewById<RecyclerView?>(R.id.leftMenuList) ?: return null
        return (0 until list.childCount).map(list::getChildAt).firstOrNull { row -> "Debug" in rowTexts(row) && row.isClickable }
    }

    /**
     * Collects TextView texts depth-first through nested view groups; any other view adds nothing.
     */
    private fun rowTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Flattens the Compose semantics tree depth-first, parent before children; returns an empty
     * list when the view is null or holds no Compose root.
     */
    private fun nodes(view: View?): List<SemanticsNode> {
        val root = view?.let(::composeRoot) ?: return emptyList()
        return buildList {
            fun walk(node: SemanticsNode) {
                add(node)
                node.children.forEach(::walk)
            }
            walk(root.semanticsOwner.rootSemanticsNode)
        }
    }

    /**
     * Depth-first search for the first view that implements RootForTest; returns null if there is
     * none.
     */
    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * The node's text values, or an empty list when it has no Text property.
     */
    private fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Never fails on its own: it always runs at least one round, then stops once the condition
     * holds or 10 seconds pass, leaving the next assertion to report a timeout.
     */
    private fun idle(until: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
    }
}
