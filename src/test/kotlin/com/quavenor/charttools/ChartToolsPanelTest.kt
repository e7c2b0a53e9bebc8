package com.quavenor.charttools

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.charttools.info.IndicatorInfoFragment
import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl
import com.quavenor.charttools.scripts.add.ImportScriptFragment
import com.quavenor.charttools.scripts.delete.DeleteScriptFragment
import com.quavenor.charttools.tools.ChartToolsFragment
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.start.DepositFlowHost.idle
import com.quavenor.start.SignedInSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The trade room's tools button opens the chart tools panel: an indicator opens its settings over the chart and
 * Apply puts it on the current tab's chart; the settings page switches the volume; the scripts page's "+" imports
 * a script, whose row shows on the page and is deleted from it.
 */
@RunWith(RobolectricTestRunner::class)
class ChartToolsPanelTest {

    private val state = ServerState().apply { features["user-script-indicators"] = "enabled" }
    private val server = StandInServer(state).start(tickMillis = 0)
    private var room: ActivityController<TradeRoomActivity>? = null

    @get:Rule
    val signedIn = SignedInSession(server)

    @After
    fun close() {
        room?.pause()?.stop()?.destroy()
    }

    /** The shown view whose text is [text]. */
    private fun shown(activity: TradeRoomActivity, text: String): View? {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }
    }

    private inline fun <reified T> TradeRoomActivity.screen(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    /** [f]'s view made again, as when the screen is returned to. */
    private fun TradeRoomActivity.remake(f: Fragment) {
        supportFragmentManager.beginTransaction().detach(f).commitNow()
        supportFragmentManager.beginTransaction().attach(f).commitNow()
        idle()
    }

    @Test
    fun thePanelAddsAnIndicatorSwitchesASettingAndImportsAndDeletesAScript() {
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        idle(20_000, "the first tab") { TabHelper.instance().getCurrentTab() != null }
        val tabId = TabHelper.instance().currentTabId().toString()
        activity.requireViewById<View>(R.id.buttonTools).performClick()
        idle(what = "the panel's indicators") { shown(activity, "Moving Average") != null }
        assertTrue(activity.screen<ChartToolsFragment>() != null)

        // an indicator opens its settings over the chart (a plain one without the "How it works" tab); Apply puts it on the chart
        shown(activity, "Moving Average")!!.performClick()
        idle(what = "the indicator's settings") { activity.screen<IndicatorInfoFragment>()?.view?.findViewById<View>(R.id.indicatorInfoBtnApply)?.isShown == true }
        val overlay = activity.screen<IndicatorInfoFragment>()!!.requireView()
        assertEquals(View.GONE, overlay.requireViewById<View>(R.id.indicatorInfoTabLayout).visibility)
        overlay.requireViewById<View>(R.id.indicatorInfoBtnApply).performClick()
        idle(what = "the indicator on the chart") { TabIndicatorsRepository.getIndicators(tabId).blockingGet().isNotEmpty() }
        val added = TabIndicatorsRepository.getIndicators(tabId).blockingGet().single()
        assertEquals("SMA", added.meta.type)
        assertEquals("14", added.params!!.get("period").asString)
        idle(what = "the settings closed") { activity.screen<IndicatorInfoFragment>() == null }

        // the settings page switches the chart's volume on
        activity.requireViewById<View>(R.id.toolsTabSettings).performClick()
        idle(what = "the settings") { shown(activity, "Volume") != null }
        assertEquals(false, ChartSettingsManager.isVolumeEnabled())
        (shown(activity, "Volume")!!.parent as View).performClick()
        idle(what = "the volume on") { ChartSettingsManager.isVolumeEnabled() }

        // "+" on the scripts page imports the pasted script at the stand-in and the page shows its row; the row's
        // edit opens the delete confirmation, which deletes it
        activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText(null, "-- Pasted\nplot(close)"))
        activity.requireViewById<View>(R.id.toolsTabScripts).performClick()
        idle()
        activity.requireViewById<View>(R.id.scriptToolsAddButton).performClick()
        idle(what = "the import screen") { activity.screen<ImportScriptFragment>()?.view != null }
        activity.requireViewById<View>(R.id.importScriptPastBtn).performClick()
        idle()
        // a screen's command runs once: the copy's toast and (below) the delete confirmation don't come back with a new view
        activity.requireViewById<View>(R.id.importScriptAction).performClick()
        idle()
        val toasts = ShadowToast.shownToastCount()
        activity.remake(activity.screen<ImportScriptFragment>()!!)
        assertEquals(toasts, ShadowToast.shownToastCount())
        activity.requireViewById<View>(R.id.importScriptSaveBtn).performClick()
        idle(20_000, "the script's row") { activity.screen<ImportScriptFragment>() == null && shown(activity, "Pasted") != null }
        assertEquals(listOf("Pasted"), ScriptsIndicatorRepositoryImpl.getScriptIndicators().blockingFirst().map { it.name })

        (shown(activity, "Pasted")!!.parent as View).requireViewById<View>(R.id.btnEdit).performClick()
        idle(what = "the delete confirmation") { activity.screen<DeleteScriptFragment>()?.view != null }
        activity.requireViewById<View>(R.id.deleteScriptAction).performClick()
        idle(20_000, "the row gone") { activity.screen<DeleteScriptFragment>() == null && shown(activity, "Pasted") == null }
        assertTrue(ScriptsIndicatorRepositoryImpl.getScriptIndicators().blockingFirst().isEmpty())
        activity.remake(activity.screen<ChartToolsFragment>()!!)
        assertTrue(activity.screen<DeleteScriptFragment>() == null)
    }
}
