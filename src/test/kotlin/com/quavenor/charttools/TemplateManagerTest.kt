/*
 * Tests the template side of the chart tools against a small indicator library parsed from JSON.
 * It covers three things: folding template stream events into one list, reading a server Template
 * into the app model, and writing an indicator back out. The library knows only SMA and a Line
 * figure, so any type a test reads must resolve through it or be dropped. Stream events pass
 * through scan with a TemplateStreamReducer, and affectedTemplates gives the list after each step.
 */
package com.quavenor.charttools

import com.google.gson.JsonParser
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.microservices.techinstruments.response.Template
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import templates.ChartTemplate

class TemplateManagerTest {

    /**
     * Two entries: SMA as an indicator and Line flagged as a figure; no other type resolves
     * against this library.
     */
    private val library = IndicatorsLibraryManager.parseLibrary("""[{"type": "SMA", "name": "Moving Average"}, {"type": "Line", "figure": true}]""")

    /**
     * Only the id and name matter to the fold test; the other arguments are left null or empty.
     */
    private fun template(id: Long, name: String) = ChartTemplate(id, name, null, emptyList(), emptyList())

    @Test
    fun theListFoldsLoadedSavedDeletedAndPushedTemplates() {
        val events = Flowable.just(
            TemplateManager.TemplateStreamEvent(templates = listOf(template(1, "a"), template(2, "b"))),
            TemplateSavedEvent(template(2, "b2")).toStreamEvent(),
            TemplateSavedEvent(template(3, "c")).toStreamEvent(),
            TemplateDeletedEvent(1).toStreamEvent(),
            TemplateManager.TemplateStreamEvent(changes = TemplateManager.TemplateChanges(listOf(template(4, "d")), longArrayOf(3)))
        )
        // The one-argument scan emits the first event unchanged, then hands the running result and
        // each next event to the reducer, so there is one list per event.
        val lists = events.scan(TemplateStreamReducer()).map { list -> list.affectedTemplates().map { it.name } }.test().values()
        // Loaded a and b; b2 replaces b; c is appended; deleting 1 drops a; the pushed change adds
        // d and removes id 3, so c goes.
        assertEquals(listOf(listOf("a", "b"), listOf("a", "b2"), listOf("a", "b2", "c"), listOf("b2", "c"), listOf("b2", "d")), lists)
    }

    @Test
    fun aTemplateIsReadWithItsChartSettingsAndOnlyTheIndicatorsTheLibraryKnows() {
        val json = JsonParser.parseString(
            """{"id": 7, "name": "Trend", "chart": {"type": "LINE", "color": false, "candle_size": 60, "volume": true},
                "indicators": [{"id": 1, "type": "SMA", "params": {"period": "9"}}, {"id": 2, "type": "Unknown"}],
                "figures": [{"id": 3, "type": "Line", "title": "Support"}]}"""
        ).asJsonObject
        // Gson maps the JSON object onto the response Template that toModel reads.
        val template = com.google.gson.Gson().fromJson(json, Template::class.java)

        val model = TemplateManager.toModel(template, library)

        // Type LINE, colour false read as mono, candle size 60 and volume on.
        assertEquals(ChartConfig(ChartType.LINE, ChartColor.mono, 60, volume = true), model.config)
        // Indicator 2 has type Unknown, which the library lacks, so only id 1 survives.
        assertEquals(listOf(1), model.indicators.map { it.id })
        assertEquals("Support", model.figures.single().getTitle())
        // What the app sends comes back as the same settings.
        val back = Template(7, "Trend", model.config!!.toJson())
        assertEquals(model.config, TemplateManager.toModel(back, library).config)
        // A template without chart settings leaves the chart as it is.
        assertNull(TemplateManager.toModel(Template(8, "Empty"), library).config)
    }

    @Test
    fun indicatorsGoToTemplatesWithTheirTitle() {
        val json = com.google.gson.JsonObject()
        // Writes the indicator with its title into a JSON object and reads it back through the
        // same library, so the title must survive the round trip.
        IndicatorsLibraryManager.writeIndicator(json, ChartIndicator(5, library.find("SMA")!!, title = "Fast"))
        assertEquals("Fast", IndicatorsLibraryManager.parseIndicator(library, json)!!.getTitle())
    }
}
