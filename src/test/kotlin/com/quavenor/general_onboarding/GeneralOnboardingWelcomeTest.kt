package com.quavenor.general_onboarding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.core.util.formatCurrency
import com.quavenor.core.util.formatNumber
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefsImpl
import com.quavenor.general_onboarding.ui.welcome.GeneralOnboardingWelcomeFragment
import com.quavenor.options_onboarding.ui.trade.OptionsOnboardingTradeDialog
import constants.OptionsOnboardingDefaults
import com.quavenor.popups_api.OptionsOnboardingTradePopup
import com.quavenor.popups_impl.PopupRepositoryImpl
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

/**
 * With the options onboarding on, the signed-in trade room opens the onboarding welcome (once: the
 * flag is set as it opens; its showing and the level chosen are tracked); the beginner's page starts
 * the options tutorial, which joins the popup queue as the welcome closes and opens its practice
 * trade room, where the steps lead to a practice trade.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralOnboardingWelcomeTest {

    /**
     * The server hands this status string to the app for the options-onboarding feature.
     */
    private val state = ServerState().apply { features["options-onboarding"] = "with-interface-overview-v2" }
    private val server = StandInServer(state).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        // The popup queue is static, so the queued tutorial would otherwise carry over into later
        // tests.
        PopupRepositoryImpl.states.onNext(emptyList())
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun theTradeRoomOpensTheWelcomeAndTheBeginnerMakesThePracticeTrade() {
        // The room is built only after the features arrive, because it reads the onboarding status
        // when it decides whether to open the welcome.
        await("the features") { CoreServices.features().getFeatureStatus("options-onboarding") != null }
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // The lookup runs anew on each call, so it returns null once the welcome is removed, and
        // it searches nested fragment managers as well.
        val welcome = { fragments(activity.supportFragmentManager).firstOrNull { it is GeneralOnboardingWelcomeFragment } }
        await("the welcome's question") { welcome()?.view?.let { "Experienced" in texts(it) } == true }
        // The flag is already set while the welcome is still showing, before any choice is made.
        assertTrue(GeneralOnboardingUserPrefsImpl.isGeneralOnboardingWelcomeShown)

        click(welcome()!!.requireView(), "Beginner")
        await("the beginner's page") { "Start the tutorial" in texts(welcome()!!.requireView()) }
        // the welcome's analytics: its showing, then the level chosen
        val events = CoreServices.analytics().events
        assertTrue(events.any { it.name == "onboarding-welcome_show" })
        // Analytics events pile up across the run, so the last click event is the one just made.
        assertEquals("beginner", events.last { it.name == "onboarding-welcome_click" }.params!!.get("level").asString)
        click(welcome()!!.requireView(), "Start the tutorial")
        // Both conditions must hold: the welcome has closed and the queue holds the tutorial
        // popup.
        await("the welcome closed and the tutorial queued") {
            welcome() == null && PopupRepositoryImpl.states.value.orEmpty().any { it.popup is OptionsOnboardingTradePopup }
        }

        // the queue opens the tutorial's practice trade room; a tap on each telling tooltip goes on,
        // the choosers take the expiration and the investment, and Call places the practice trade
        val trade = { fragments(activity.supportFragmentManager).firstOrNull { it is OptionsOnboardingTradeDialog }?.view }
        val title = { trade()?.findViewById<TextView>(R.id.title)?.text?.toString() }
        await("the tutorial's first step") { title() == app.getString(R.string.price_chart) }
        val screen = trade()!!
        val tooltip = screen.requireViewById<View>(R.id.tooltip)
        // Two taps pass the chart's step and the step after it, which leads to the expiration's
        // step.
        tooltip.performClick()
        tooltip.performClick()
        await("the expiration's step") { title() == app.getString(R.string.expiration_time) }
        tooltip.performClick()
        // The 1-minute choice is found by its displayed text among the chooser's shown
        // descendants.
        withText(screen.requireViewById(R.id.expirationChooser), app.getString(R.string.options_onboarding_minutes, 1)).performClick()
        await("the investment's step") { title() == app.getString(R.string.investment_amount) }
        tooltip.performClick()
        // The key's label is 1000 formatted with no decimals and the onboarding currency's symbol;
        // the profit shown for 1000 invested is expected to be 900.
        withText(screen.requireViewById(R.id.investmentKeyboard), 1000.0.formatNumber(0, OptionsOnboardingDefaults.CURRENCY.symbol, true, false, null)).performClick()
        assertEquals(900.0.formatCurrency(OptionsOnboardingDefaults.CURRENCY), screen.requireViewById<TextView>(R.id.profitValue).text.toString())
        await("the profit's step") { title() == app.getString(R.string.profit) }
        tooltip.performClick()
        await("the trade's step") { title() == app.getString(R.string.making_a_trade) }
        screen.requireViewById<View>(R.id.buttonCall).performClick()
        await("the practice trade placed") { title() == app.getString(R.string.well_done_1) }
    }

    /**
     * Looks for the first shown TextView whose text matches exactly, searching the view and its
     * descendants depth-first; first throws if there is none.
     */
    private fun withText(view: View, text: String): View {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(view).first { it is TextView && it.isShown && it.text.toString() == text }
    }

    /**
     * Collects the fragments depth-first, each parent before its children, so fragments hosted
     * inside dialogs or other fragments are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The Compose nodes (merged) under [view]. */
    private fun nodes(view: View): List<SemanticsNode> {
        // A Compose host supplies its whole semantics tree, so the walk stops there; other
        // non-group views add nothing.
        fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flat)
        return when (view) {
            is ViewRootForTest -> flat(view.semanticsOwner.rootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    /**
     * Gathers every text value of every node, so one node can contribute several strings.
     */
    private fun texts(view: View): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Runs the click action of the first node that both is clickable and carries the exact text;
     * no touch events are sent, and first throws when no node matches.
     */
    private fun click(view: View, text: String) {
        nodes(view).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Each round idles the main looper and then sleeps 20 ms so that the server's threads can
     * progress. The condition is checked before the deadline, so it gets one last check after 20
     * s; past that, check throws an IllegalStateException that names the wait.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
