/*
 * Points ChartSettingsManagerImpl at a test preferences file and subscribes to the volume and
 * traders-mood streams before changing anything. It then sets volume directly and applies two
 * templates, checking the stored key, the getters and every value each stream emitted.
 */
package com.quavenor.charttools

import android.content.Context
import com.quavenor.charttools.model.chart.ChartConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templates.ChartTemplate

@RunWith(RobolectricTestRunner::class)
class ChartSettingsManagerTest {

    @Test
    fun switchesAreStoredObservedAndSetByTemplates() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("chart_settings_test", Context.MODE_PRIVATE)
        // preferences is a function, and replacing it redirects all storage to this file.
        ChartSettingsManagerImpl.preferences = { prefs }
        // The subscriptions are made first, so each stream's initial value (volume false, mood
        // true) is recorded too.
        val volume = ChartSettingsManager.getVolumeEnabledStream().test()
        val mood = ChartSettingsManager.getTradersMoodEnabledStream().test()

        ChartSettingsManager.setVolumeEnabled(true)
        assertEquals(true, prefs.getBoolean("volume", false))
        assertEquals(true, ChartSettingsManager.isVolumeEnabled())

        // A template sets only the switches its settings name.
        ChartSettingsManager.applyTemplate(ChartTemplate(1, "t", ChartConfig(tradersMood = false), emptyList(), emptyList()))
            .test().assertComplete()
        assertEquals(false, ChartSettingsManager.isTradersMoodEnabled())
        assertEquals(true, ChartSettingsManager.isVolumeEnabled())
        // A template with a null config changes no switch, so neither stream emits again.
        ChartSettingsManager.applyTemplate(ChartTemplate(2, "t", null, emptyList(), emptyList())).test().assertComplete()

        // Volume got only its setter's change; the template that turned mood off left volume
        // untouched.
        volume.assertValues(false, true)
        mood.assertValues(true, false)
    }
}
