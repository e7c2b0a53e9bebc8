package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import io.reactivex.Flowable

/** The user's own script indicators ([AdditionalScriptedIndicator]) in the indicator library. */
object IndicatorScripts {

    @JvmStatic
    fun observe(): Flowable<List<AdditionalScriptedIndicator>> =
        IndicatorsLibraryManager.observeLibrary().map { it.indicators.filterIsInstance<AdditionalScriptedIndicator>() }
}
