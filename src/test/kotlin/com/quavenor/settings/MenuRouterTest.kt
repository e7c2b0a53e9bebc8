package com.quavenor.settings

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.config.ServerSetting
import com.quavenor.core.Core
import com.quavenor.core.CoreGraph
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.hor.Preferences
import com.quavenor.menu.IMenuRouter
import com.quavenor.protrader.ProTraderWebType
import com.quavenor.protrader.dialog.ProTraderBenefitsDialog
import com.quavenor.protrader.dialog.ProTraderWebActivity
import com.quavenor.start.DepositFlowHost.idle
import menuitems.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** Side menu items open their screens through the app's menu router. */
@RunWith(RobolectricTestRunner::class)
class MenuRouterTest {

    companion object {
        /**
         * Started lazily, once per class; ServerSetting.KEY is set to its address on first use.
         */
        private val server: StandInServer by lazy {
            StandInServer().start(tickMillis = 0).also { System.setProperty(ServerSetting.KEY, it.baseUrl) }
        }
    }

    @Before
    fun setUp() {
        // Reading the address forces the lazy server up before the core is installed.
        val address = server.baseUrl
        // The core is installed only once; later tests reuse it with whatever address it got
        // first.
        if (!Core.isInitialized) CoreGraph.install(RuntimeEnvironment.getApplication() as IQApp, ApiConfig(address))
    }

    /**
     * The router takes a Fragment, so an empty one is added to a fresh activity to stand for the
     * menu.
     */
    private fun host(): Fragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.commitNow { add(host, "menu") }
        return host
    }

    @Test
    fun proTraderItemOpensTheBenefitsDialogAndApplyOpensTheForm() {
        val host = host()
        IMenuRouter.router.openProTrader(host, MenuItem("pro-trader"))
        idle()
        val activity = host.requireActivity()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ProTraderBenefitsDialog>().single()
        val type = dialog.requireView().findViewById<TextView>(R.id.proBenefitsCurrentType)!!
        assertEquals(activity.getString(R.string.your_type_n1, activity.getString(R.string.retail)), type.text.toString())

        dialog.requireView().findViewById<TextView>(R.id.proTypesApply)!!.performClick()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // web activity from that intent itself.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProTraderWebActivity::class.java.name, started.component?.className)
        assertEquals(ProTraderWebType.APPLY, started.getSerializableExtra("type"))
        // the form opens in the app's web page
        val web = Robolectric.buildActivity(ProTraderWebActivity::class.java, started).setup().get()
        val page = web.supportFragmentManager.fragments.single().requireView().findViewById<android.webkit.WebView>(R.id.webView)!!
        assertEquals(ProTraderWebActivity.urlFor(ProTraderWebType.APPLY), shadowOf(page).lastLoadedUrl)
        assertTrue(page.settings.javaScriptEnabled)
    }

    @Test
    fun generalItemOpensTheTradingSettingsAndASwitchIsStored() {
        val host = host()
        IMenuRouter.router.openGeneralSettings(host)
        idle()
        val screen = host.requireActivity().supportFragmentManager.fragments.filterIsInstance<SettingsFragment>().single()
        // The factory throws, so the test gets the view model the screen already holds; if the
        // screen had none, the lookup fails instead of making a new one.
        val model = ViewModelProvider(screen.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T = error("the screen made no view model")
        })[SettingsViewModel::class.java]
        idle { model.sectionStates.isNotEmpty() }
        assertEquals(Section.TRADE_ROOM, model.sectionStates.first().section)
        val sounds = model.sectionStates.flatMap { it.settings }.single { it.id == "trade_room_sounds" }

        model.actionHandler.onClick(sounds, false)
        // The default true keeps the wait going until false is actually stored; the later wait
        // uses false for the same reason.
        idle { !Preferences["trade_room_sounds", true] }
        assertFalse(Preferences["trade_room_sounds", true])
        model.actionHandler.onClick(sounds, true)
        idle { Preferences["trade_room_sounds", false] }
        assertTrue(Preferences["trade_room_sounds", false])
    }

    @Test
    fun logoutClearsTheSessionPreferences() {
        val host = host()
        val prefs = Preferences.instance().prefs
        // A marker preference that logging out is expected to remove.
        prefs.edit().putBoolean("gdpr_accepted", true).commit()
        IMenuRouter.router.openLogoutConfirmation(host)
        idle()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle { !prefs.contains("gdpr_accepted") }
        assertFalse(prefs.contains("gdpr_accepted"))
    }
}
