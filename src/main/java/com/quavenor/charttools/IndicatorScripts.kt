package com.quavenor.charttools

import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import com.quavenor.charttools.scripts.ScriptsIndicatorRepositoryImpl
import io.reactivex.Flowable

/**
 * The user's own script indicators ([AdditionalScriptedIndicator]): the user's scripts at the server, as
 * they are saved and deleted; each script's source is kept for the chart ([IndicatorStorage]).
 */
object IndicatorScripts {

    /** The library type of a user's script indicator. */
    private const val TYPE = "script"

    @JvmStatic
    fun observe(): Flowable<List<AdditionalScriptedIndicator>> =
        ScriptsIndicatorRepositoryImpl.getScriptIndicators().map { scripts ->
            scripts.map { script ->
                IndicatorStorage.putScript(script.id, script.source)
                AdditionalScriptedIndicator(script.id, TYPE, script.name)
            }
        }
}
