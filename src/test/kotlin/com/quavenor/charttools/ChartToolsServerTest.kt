/*
 * Adds a template called "Trend" holding one SMA taken from the indicator library, waits for
 * TemplateManager's stream to list it and checks its saved config and indicators. It then deletes
 * the template by the id it came back with and waits for the list to be empty. awaitLast polls the
 * names a TestSubscriber has received, for up to 20 seconds.
 */
package com.quavenor.charttools

import com.quavenor.start.SignedInSession
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.core.CoreServices
import com.quavenor.core.manager.AuthManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ServerState
import standin.server.StandInServer
import java.util.concurrent.TimeUnit

/** The chart template store against the server stand-in, signed in (the user's scripts: ChartToolsPanelTest). */
@RunWith(RobolectricTestRunner::class)
class ChartToolsServerTest {

    private val server = StandInServer().start(tickMillis = 0)

    @get:Rule
    val signedIn = SignedInSession(server)

    /** Waits until the stream's latest value is [expected]. */
    private fun <T> io.reactivex.subscribers.TestSubscriber<T>.awaitLast(expected: T) {
        // Once the deadline passes, check throws IllegalStateException naming the last value
        // received.
        val deadline = System.currentTimeMillis() + 20_000
        // Values are compared with equals, and only the most recent one counts.
        while (values().lastOrNull() != expected) {
            check(System.currentTimeMillis() < deadline) { "last value ${values().lastOrNull()}, not $expected" }
            Thread.sleep(20)
        }
    }

    @Test
    fun templatesAreAddedListedAndDeleted() {
        // blockingFirst waits for the library's first value, and the !! on the next line fails if
        // SMA is not in it.
        val library = IndicatorsLibraryManager.observeLibrary().blockingFirst()
        val sma = com.quavenor.charttools.model.indicator.ChartIndicator(1, library.find("SMA")!!)
        // This subscribes before the add so the change to the list is recorded.
        val names = TemplateManager.streamSupplier.map { list -> list.map { it.name } }.test()
        // blockingAwait waits up to 10 seconds, and the awaitLast that follows is what checks the
        // result.
        TemplateManager.addTemplate("Trend", ChartConfig(volume = true), arrayListOf(sma), arrayListOf())
            .blockingAwait(10, TimeUnit.SECONDS)
        names.awaitLast(listOf("Trend"))
        // single() fails unless exactly one template is listed.
        val saved = TemplateManager.streamSupplier.blockingFirst().single()
        assertEquals("Trend", saved.name)
        assertEquals(true, saved.config?.volume)
        assertEquals(listOf("SMA"), saved.indicators.map { it.meta.type })

        // The delete uses the id the saved template came back with.
        TemplateManager.deleteTemplate(saved.id).blockingAwait(10, TimeUnit.SECONDS)
        names.awaitLast(emptyList())
    }
}
