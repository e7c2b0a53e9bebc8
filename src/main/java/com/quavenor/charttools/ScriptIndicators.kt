package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import io.reactivex.Flowable

/** The scripted indicators of the indicator library (the server's script catalogue; not the user's own scripts). */
object ScriptIndicators {

    @JvmStatic
    fun observeScripts(): Flowable<List<ScriptedIndicator>> = IndicatorsLibraryManager.observeLibrary().map { library ->
        library.indicators.filterIsInstance<ScriptedIndicator>().filter { it !is AdditionalScriptedIndicator }
    }
}
