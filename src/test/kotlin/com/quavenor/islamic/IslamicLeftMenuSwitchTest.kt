/*
 * Starts a server with the Islamic v3 feature on and the demo user's Islamic account enabled, then
 * opens the trade room. It waits for ISLAMIC_ONBOARDING_STATE to reach 2 with a hint queued at the
 * menu button. It then opens the menu and scrolls until the row's Compose switch exists. Next it
 * waits for state 3 with a hint at that row. Finally it clicks the switch through semantics and
 * waits for the server and the switch to both show the account off.
 */
package com.quavenor.islamic

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.popups_api.IslamicAccountOnboardingPopup
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.ServerState
import standin.server.StandInServer
import java.time.Duration

/**
 * With Islamic v3 on and an Islamic account, the trade room starts the account's onboarding: its hint
 * at the menu button marks it seen, and the side menu then opens its hint at the Islamic row and
 * finishes it. The row holds the account's switch: turning it off switches the account off on the
 * stand-in (account.v3).
 */
@RunWith(RobolectricTestRunner::class)
class IslamicLeftMenuSwitchTest {

    /**
     * The feature and the account status are set before start, so the first sign-in already sees
     * an enabled Islamic account.
     */
    private val server = StandInServer(ServerState().apply {
        features["islamic-account-v3"] = "enabled"
        islamicAccounts.account(ServerState.DEMO_USER_ID).addProperty("status", "enabled")
    }).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    @Test
    fun theOnboardingLeadsToTheMenuWhoseSwitchTurnsTheAccountOff() {
        // The state is read with a default of 0, so the wait keeps polling until onboarding has
        // written its value.
        val prefs = CrossLogoutUserPrefs.forCurrentUser.prefs
        val activity = session.openTradeRoom()
        session.await("the onboarding started, its hint at the menu button, seen") {
            // Advances the main looper clock by 100 ms on each pass, so delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            prefs.getInt("ISLAMIC_ONBOARDING_STATE", 0) == 2 &&
                PopupRepositoryImpl.states.value.orEmpty().any { it.popup == IslamicAccountOnboardingPopup(R.id.tradeMenuButton) }
        }
        activity.requireViewById<View>(R.id.tradeMenuButton).performClick()
        var switch: SemanticsNode? = null
        session.await("the Islamic switch in the side menu") {
            // Scrolls 300 px on each pass until the Islamic row is bound and holds a switch.
            activity.findViewById<RecyclerView>(R.id.leftMenuList)?.scrollBy(0, 300)
            switch = activity.findViewById<View>(R.id.islamicAccountLeftMenu)?.let(::toggleIn)
            switch != null
        }
        session.await("the onboarding hint, finished") {
            // the item waits 500 ms after the menu opened
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            prefs.getInt("ISLAMIC_ONBOARDING_STATE", 0) == 3 &&
                PopupRepositoryImpl.states.value.orEmpty().any { it.popup == IslamicAccountOnboardingPopup(R.id.islamicAccountLeftMenu) }
        }

        // Invokes the switch's click action directly, the same way a tap would.
        switch!!.config[SemanticsActions.OnClick].action!!.invoke()
        session.await("the account off at the server") {
            server.state.islamicAccounts.account(ServerState.DEMO_USER_ID).get("status").asString == "disabled"
        }
        // Finds the row and its node again on each pass and reads the current toggle state.
        session.await("the switch off") {
            toggleIn(activity.requireViewById(R.id.islamicAccountLeftMenu))
                ?.config?.get(SemanticsProperties.ToggleableState) == ToggleableState.Off
        }
        session.closeTradeRoom(activity)
    }

    /** The switch node of the Compose content inside [view]. */
    private fun toggleIn(view: View): SemanticsNode? {
        // Returns the first Compose root found depth-first, or null if the subtree holds none.
        fun root(v: View?): ViewRootForTest? = when (v) {
            is ViewRootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        val owner = root(view) ?: return null
        // The unmerged tree keeps the switch's own node, which has ToggleableState in its config.
        // The first such node is returned.
        return walk(owner.semanticsOwner.unmergedRootSemanticsNode)
            .firstOrNull { SemanticsProperties.ToggleableState in it.config }
    }
}
