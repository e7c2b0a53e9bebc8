package com.quavenor.charttools

import com.quavenor.start.SignedInSession
import com.quavenor.app.IQApp
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import com.quavenor.start.DepositFlowHost.idle
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The chart template store and the user script repository against the server stand-in, signed in. */
@RunWith(RobolectricTestRunner::class)
class ChartToolsServerTest {

    private val server = StandInServer().start(tickMillis = 0)
    private val app = RuntimeEnvironment.getApplication() as IQApp

    @get:Rule
    val signedIn = SignedInSession(server)

    /** Waits until the stream's latest value is [expected]. */
    private fun <T> io.reactivex.subscribers.TestSubscriber<T>.awaitLast(expected: T) {
        val deadline = System.currentTimeMillis() + 20_000
        while (values().lastOrNull() != expected) {
            check(System.currentTimeMillis() < deadline) { "last value ${values().lastOrNull()}, not $expected" }
            Thread.sleep(20)
        }
    }

    @Test
    fun templatesAreAddedListedAndDeleted() {
        val library = IndicatorsLibraryManager.observeLibrary().blockingFirst()
        val sma = com.quavenor.charttools.model.indicator.ChartIndicator(1, library.find("SMA")!!)
        val names = TemplateManager.streamSupplier.map { list -> list.map { it.name } }.test()
        TemplateManager.addTemplate("Trend", ChartConfig(volume = true), arrayListOf(sma), arrayListOf())
            .blockingAwait(10, TimeUnit.SECONDS)
        names.awaitLast(listOf("Trend"))
        val saved = TemplateManager.streamSupplier.blockingFirst().single()
        assertEquals("Trend", saved.name)
        assertEquals(true, saved.config?.volume)
        assertEquals(listOf("SMA"), saved.indicators.map { it.meta.type })

        TemplateManager.deleteTemplate(saved.id).blockingAwait(10, TimeUnit.SECONDS)
        names.awaitLast(emptyList())
    }

    private fun open(fragment: androidx.fragment.app.Fragment): androidx.fragment.app.FragmentActivity {
        val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit()
        idle()
        return activity
    }

    @Test
    fun theImportScreenSavesThePastedScriptAndTheDialogDeletesIt() {
        val clipboard = app.getSystemService(android.content.ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText(null, "-- Pasted\nplot(open)\nplot(close)"))
        val scripts = ScriptsIndicatorRepositoryImpl.getScriptIndicators().map { list -> list.map { it.name } }.test()
        val activity = open(com.quavenor.charttools.scripts.add.ImportScriptFragment())

        activity.findViewById<android.view.View>(com.quavenor.R.id.importScriptPastBtn)!!.performClick()
        idle()
        // the pasted script is previewed
        assertEquals("-- Pasted\nplot(open)\nplot(close)", activity.findViewById<android.widget.TextView>(com.quavenor.R.id.importScriptValue)!!.text.toString())
        activity.findViewById<android.view.View>(com.quavenor.R.id.importScriptSaveBtn)!!.performClick()
        idle { scripts.values().lastOrNull() == listOf("Pasted") }
        scripts.awaitLast(listOf("Pasted"))
        idle { activity.supportFragmentManager.fragments.isEmpty() }
        assertEquals(0, activity.supportFragmentManager.fragments.size)

        val id = ScriptsIndicatorRepositoryImpl.getScriptIndicators().blockingFirst().single().id
        val dialog = open(com.quavenor.charttools.scripts.delete.DeleteScriptFragment.navEntry(id).createFragment(app))
        dialog.findViewById<android.view.View>(com.quavenor.R.id.deleteScriptAction)!!.performClick()
        idle { scripts.values().lastOrNull() == emptyList<String>() }
        scripts.awaitLast(emptyList())
    }

    @Test
    fun scriptsAreSavedAndDeleted() {
        val scripts = ScriptsIndicatorRepositoryImpl.getScriptIndicators().map { list -> list.map { it.name } }.test()
        ScriptsIndicatorRepositoryImpl.saveScriptIndicator("-- Crossing\nplot(close)").blockingAwait(10, TimeUnit.SECONDS)
        scripts.awaitLast(listOf("Crossing"))

        val id = ScriptsIndicatorRepositoryImpl.getScriptIndicators().blockingFirst().single().id
        ScriptsIndicatorRepositoryImpl.deleteScriptIndicator(id).blockingAwait(10, TimeUnit.SECONDS)
        scripts.awaitLast(emptyList())
    }
}
