/*
 * Rebuilds the indicators an instrument shows on a ChartWindow and turns each indicator into the
 * JSON string the chart takes. replaceIndicators clears the instrument, restores volume if it was
 * shown, then adds each visible indicator through serializeIndicator. As an Rx Disposable, dispose
 * releases the CompositeDisposable and empties the subscriptions set.
 */
package com.quavenor.charttools

import com.google.gson.JsonObject
import com.quavenor.charttools.model.indicator.AdditionalScriptedIndicator
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.charttools.model.indicator.TitledIndicator
import com.quavenor.core.gl.ChartWindow
import logging.Logger
import unnamed.ClassNames

/**
 * Передаёт индикаторы инструмента на график ChartWindow
 */
class ChartIndicatorsBridge(
    val chart: ChartWindow,
) : io.reactivex.disposables.Disposable {
    val subscriptions = LinkedHashSet<Any>()
    val disposables = io.reactivex.disposables.CompositeDisposable()

    fun replaceIndicators(instrumentId: String, indicatorsList: List<ChartIndicator>, tabsCollection: Boolean) {
        // This is read before the removal, because instrumentRemoveAll would otherwise wipe out
        // whether volume was shown.
        val volumeIsEnable = chart.containsInstrument(instrumentId, VOLUME_ID)

        chart.instrumentRemoveAll(instrumentId)

        // Индикатор VOLUME был на графике — добавляем его заново
        if (volumeIsEnable) {
            // Volume comes back with a fixed JSON body and false as the last argument, whatever
            // tabsCollection is.
            chart.instrumentAdd(
                instrumentId,
                VOLUME_ID,
                "{\"title\": \"\", \"type\": \"Volume\", \"id\": ${VOLUME_ID}}",
                false
            )
        }

        for (indicatorT in indicatorsList) {
            // Hidden indicators are skipped, so an empty or all-hidden list leaves at most the
            // volume indicator.
            if (indicatorT.isHidden) continue

            chart.instrumentAdd(instrumentId, indicatorT.id, serializeIndicator(indicatorT), tabsCollection)
        }
    }

    override fun dispose() {
        disposables.dispose()
        subscriptions.clear()
    }

    /**
     * This reflects only the composite, not the subscriptions set.
     */
    override fun isDisposed(): Boolean = disposables.isDisposed

    companion object {
        private const val VOLUME_ID = -2

        val TAG = ClassNames.simpleName(ChartIndicatorsBridge::class)

        /**
         * Starts from the fields IndicatorStorage writes. It then adds "script" for scripted kinds
         * or "title" for titled ones. A scripted indicator with no script is logged and still
         * returned, just without that property.
         */
        fun serializeIndicator(indicatorWrapper: ChartIndicator): String {
            val jsonObject = JsonObject()
            IndicatorStorage.writeIndicator(jsonObject, indicatorWrapper)

            val indicator = indicatorWrapper.meta

            if (indicator is ScriptedIndicator || indicator is AdditionalScriptedIndicator) {
                val script = IndicatorStorage.getScript(indicator)
                if (script != null) {
                    jsonObject.addProperty("script", script)
                } else {
                    Logger.log(IndicatorStorage.TAG, "$indicator does not have script", null)
                }
            } else if (indicator is TitledIndicator) {
                jsonObject.addProperty("title", indicatorWrapper.title)
            }

            return jsonObject.toString()
        }
    }
}
