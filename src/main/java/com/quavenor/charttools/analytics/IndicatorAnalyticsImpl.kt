/*
 * Sends analytics events when an indicator or figure is added to or removed from the chart. Each
 * public method launches a coroutine on a shared app scope and waits for the current tab. It then
 * picks an event name from the indicator's kind and the action, and builds parameters from the
 * indicator and the tab's asset. Finally it tracks the event.
 */
package com.quavenor.charttools.analytics

import android.content.Context
import app.ApplicationProvider
import com.google.gson.JsonObject
import com.quavenor.charttools.IndicatorStorage
import com.quavenor.charttools.model.indicator.Figure
import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.model.indicator.ScriptedIndicator
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.util.create
import com.quavenor.core.util.putString
import le.AppContextFactory
import components.DelegateIdValue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.awaitFirst
import tabinfo.TabInfoProvider

class IndicatorAnalyticsImpl(ctx: Context) {

    private val analytics: IQAnalytics = AppContextFactory.from(ctx).analytics()
    private val tabInfoProvider: TabInfoProvider = DelegateIdValue.from(ApplicationProvider.from(ctx)).tabInfoProvider()
    /**
     * The scope is looked up by ANALYTICS_TAG, so every instance created with the same context
     * shares one named scope.
     */
    private val scope: CoroutineScope = AppContextFactory.from(ctx).appScopeProvider().get(ANALYTICS_TAG)

    fun sendIndicatorAdded(metaIndicator: MetaIndicator) {
        // Failures while sending analytics are ignored
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
            // Suspends until the tab stream emits. If the stream completes empty, awaitFirst
            // throws NoSuchElementException, which the empty handler swallows, so no event is
            // sent.
            val tab = tabInfoProvider.currentTab().awaitFirst()
            val eventName = getEventName(metaIndicator, added = true)
            val params = buildParams(metaIndicator)
            params.addProperty("source", "traderoom")
            params.addProperty("place", "chart")
            params.addProperty("active_id", tab.asset.assetId)
            params.putString("instrument_type", tab.asset.instrumentType)
            params.addProperty("indicator_name", metaIndicator.name)
            analytics.trackWithFlag(eventName, params, false)
        }
    }

    /**
     * Same as sendIndicatorAdded, except that "source" comes from the caller instead of the fixed
     * "traderoom" value.
     */
    fun sendIndicatorRemoved(metaIndicator: MetaIndicator, source: DeleteIndicatorSource) {
        // Failures while sending analytics are ignored
        scope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val tab = tabInfoProvider.currentTab().awaitFirst()
            val eventName = getEventName(metaIndicator, added = false)
            val params = buildParams(metaIndicator)
            params.addProperty("source", source.analyticsValue)
            params.addProperty("place", "chart")
            params.addProperty("active_id", tab.asset.assetId)
            params.putString("instrument_type", tab.asset.instrumentType)
            params.addProperty("indicator_name", metaIndicator.name)
            analytics.trackWithFlag(eventName, params, false)
        }
    }

    /**
     * Returns a new JsonObject per call, so each event adds its extra properties to its own copy.
     */
    private fun buildParams(indicator: MetaIndicator): JsonObject {
        return create().apply {
            // Scripted indicators are identified by their numeric id, others by their type
            addProperty("id", if (indicator is ScriptedIndicator) indicator.id.toString() else indicator.type)
            addProperty("type", indicator.type)
        }
    }

    /**
     * Figure is checked first, so a figure whose categories include a signal category is still
     * reported under "chart_line". Only non-figures can become "chart_signal".
     */
    private fun getEventName(indicator: MetaIndicator, added: Boolean): String {
        val base =
            if (indicator is Figure) {
                EVENT_FIGURE_BASE
            } else if (indicator.categories.any { it.id in IndicatorStorage.signalCategoryIds }) {
                EVENT_INDICATOR_ADVANCED
            } else {
                EVENT_INDICATOR_BASE
            }

        // For example, a non-figure in a signal category that is removed yields "chart_signal" +
        // "_deleted" = "chart_signal_deleted".
        return base + if (added) EVENT_ADDED_POSTFIX else EVENT_DELETED_POSTFIX
    }

    companion object {
        private const val ANALYTICS_TAG = "IndicatorAnalytics"

        private const val EVENT_FIGURE_BASE = "chart_line"
        private const val EVENT_INDICATOR_BASE = "chart_indicator"
        private const val EVENT_INDICATOR_ADVANCED = "chart_signal"

        private const val EVENT_ADDED_POSTFIX = "_added"
        private const val EVENT_DELETED_POSTFIX = "_deleted"

    }
}
