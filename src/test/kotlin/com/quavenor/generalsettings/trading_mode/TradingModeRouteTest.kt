package com.quavenor.generalsettings.trading_mode

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import com.quavenor.app.IQApp
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.menu.IMenuRouter
import com.quavenor.settings.SettingsFragment
import com.quavenor.settings.SettingsViewModel
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/** Side menu → settings → trading mode, with the server letting the user choose: the screen shows the mode and a choice is stored and applied. */
@RunWith(RobolectricTestRunner::class)
class TradingModeRouteTest {

    /**
     * Both the feature and its params are put into the state before the server starts.
     */
    private val server = StandInServer().also {
        it.state.features["margin-trading-light"] = "enabled"
        it.state.featureParams["margin-trading-light"] = JsonObject().apply { addProperty("mode", "selectable") }
    }.start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /**
     * The factory throws, so this returns only a view model that the screen already put in its
     * store and never makes one.
     */
    private inline fun <reified T : ViewModel> modelOf(screen: Fragment): T =
        ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {
            override fun <V : ViewModel> create(modelClass: Class<V>): V = error("the screen made no view model")
        })[T::class.java]

    @Test
    fun theMenuOpensTheTradingModeAndTheOtherModeIsStoredAndApplied() {
        val margin = (RuntimeEnvironment.getApplication() as IQApp).coreDependencies().marginTradingUi()
        // Mapping the current mode below needs a state that is either Isolated or Cross, so the
        // test waits for one of them.
        idle(what = "the margin mode") { margin.currentState() is MarginTradingUi.MarginState.Isolated || margin.currentState() is MarginTradingUi.MarginState.Cross }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This fragment exists only as the parent the router opens the settings from.
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openGeneralSettings(host)
        idle(what = "the settings") { activity.supportFragmentManager.fragments.any { it is SettingsFragment } }
        val settings = modelOf<SettingsViewModel>(activity.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single())
        idle(what = "the margin section") { settings.sectionStates.flatMap { it.settings }.any { it.id == "margin_trading_mode" } }
        // The click goes through the settings' action handler, not through a row view.
        settings.actionHandler.onClick(settings.sectionStates.flatMap { it.settings }.single { it.id == "margin_trading_mode" }, true)
        idle(what = "the trading mode screen") { activity.supportFragmentManager.fragments.any { it is TradingModeFragment && it.view != null } }
        val screen = activity.supportFragmentManager.fragments.filterIsInstance<TradingModeFragment>().single()
        val model = modelOf<TradingModeViewModel>(screen)

        // Isolated maps to SIMPLE and Cross to ADVANCED; for example, Isolated gives SIMPLE as the
        // current mode, so ADVANCED is picked as the other.
        val current = if (margin.currentState() is MarginTradingUi.MarginState.Isolated) TradingMode.SIMPLE else TradingMode.ADVANCED
        idle(what = "the current mode") { model.mode.value == current }
        val other = if (current == TradingMode.SIMPLE) TradingMode.ADVANCED else TradingMode.SIMPLE
        model.onTradingModeChanged(other)

        // Reads config.enable_advanced_ui from the user's margin-trading-settings entry; the value
        // is null while nothing is stored.
        val stored = { server.state.settings[ServerState.DEMO_USER_ID to "margin-trading-settings"]?.getAsJsonObject("config")?.get("enable_advanced_ui")?.asBoolean }
        // The server's flag and the model's mode must both show the new choice before the test
        // goes on.
        idle(what = "the stored mode") { stored() == (other == TradingMode.ADVANCED) && model.mode.value == other }
        // ADVANCED must lead to Cross(true) and SIMPLE to Isolated(true).
        assertEquals(if (other == TradingMode.ADVANCED) MarginTradingUi.MarginState.Cross(true) else MarginTradingUi.MarginState.Isolated(true), margin.currentState())
        // the screen stays open on the new mode
        assertEquals(true, screen.isAdded)
    }
}
