package com.quavenor.charttools

import com.quavenor.app.IQApp
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl
import com.quavenor.core.CoreGraph
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.bus.IQBusState
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.manager.model.Email
import com.quavenor.core.manager.model.LoginAuthInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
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

    @Before
    fun signIn() {
        CoreGraph.install(app, ApiConfig(server.baseUrl))
        AuthManager.login(LoginAuthInfo(Email(ServerState.DEMO_EMAIL), ServerState.DEMO_PASSWORD, null, null)).blockingGet()
        val deadline = System.currentTimeMillis() + 10_000
        while (CoreServices.bus().state != IQBusState.CONNECTED || !AuthManager.hasAccountChanges.blockingFirst()) {
            check(System.currentTimeMillis() < deadline) { "not signed in" }
            Thread.sleep(20)
        }
    }

    @After
    fun stop() {
        app.graph.stop()
        server.shutdown()
    }

    /** Waits until the stream's latest value is [expected]. */
    private fun <T> io.reactivex.subscribers.TestSubscriber<T>.awaitLast(expected: T) {
        val deadline = System.currentTimeMillis() + 10_000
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
