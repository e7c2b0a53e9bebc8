/*
 * Calls ChartIndicatorsBridge.replaceIndicators on a fresh ChartWindow and reads the instrument's
 * indicators back as JSON strings keyed by id. The first test starts instrument "76" with ids -2
 * and 1 and passes four indicators, one hidden, with the flag true. The second uses an unknown
 * instrument, an empty list and false, and expects nothing.
 */
package com.quavenor.charttools

import com.google.gson.JsonParser
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.LibraryIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.charttools.model.indicator.TitledIndicator
import com.quavenor.core.gl.ChartWindow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ChartIndicatorsBridgeTest {

    @Test
    fun replacesTheInstrumentIndicatorsAndKeepsVolume() {
        val chart = ChartWindow()
        // Id -2 is the one read back as Volume; id 1 is the old indicator that must be removed.
        chart.instrumentAdd("76", -2, "{}", false)
        chart.instrumentAdd("76", 1, "{}", false)
        // The script is stored under 501, which the ScriptedIndicator at id 5 refers to, so its
        // JSON carries the script text.
        IndicatorStorage.putScript(501, "plot(close)")
        val params = JsonParser.parseString("{\"period\": \"14\"}").asJsonObject

        // The final argument is true here. With false and an empty list, the second test gets no
        // indicators at all.
        ChartIndicatorsBridge(chart).replaceIndicators("76", listOf(
            ChartIndicator(3, LibraryIndicator("SMA", "SMA"), params),
            ChartIndicator(4, LibraryIndicator("EMA", "EMA"), isHidden = true),
            ChartIndicator(5, ScriptedIndicator(501, "script", "Signal")),
            ChartIndicator(6, TitledIndicator("Text", "Text"), title = "Note")
        ), true)

        // The keys are indicator ids, and toList() checks their order as well as which ones are
        // present.
        val shown = chart.instrumentIndicators("76")
        // The old indicator is gone, Volume comes back first, the hidden one stays off.
        assertEquals(listOf(-2, 3, 5, 6), shown.keys.toList())
        assertFalse(chart.containsInstrument("76", 1))
        val volume = JsonParser.parseString(shown.getValue(-2)).asJsonObject
        assertEquals("Volume", volume["type"].asString)
        val sma = JsonParser.parseString(shown.getValue(3)).asJsonObject
        assertEquals("SMA", sma["type"].asString)
        assertEquals("14", sma["params"].asJsonObject["period"].asString)
        assertEquals("plot(close)", JsonParser.parseString(shown.getValue(5)).asJsonObject["script"].asString)
        assertEquals("Note", JsonParser.parseString(shown.getValue(6)).asJsonObject["title"].asString)
    }

    @Test
    fun volumeIsNotAddedWhenItWasNotShown() {
        val chart = ChartWindow()
        // Instrument "9" was never added to the chart.
        ChartIndicatorsBridge(chart).replaceIndicators("9", emptyList(), false)
        assertEquals(emptyMap<Int, String>(), chart.instrumentIndicators("9"))
    }
}
