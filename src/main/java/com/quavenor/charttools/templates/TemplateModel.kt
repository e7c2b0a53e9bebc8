package com.quavenor.charttools.templates

import android.util.SparseArray
import com.quavenor.charttools.TabIndicatorsRepository
import com.quavenor.charttools.TemplateManager
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Single
import templates.ChartTemplate

/** Gives the assets (by id) the template editor names its rows with. */
interface CalculatorUseCase {
    fun get(): Single<SparseArray<Asset>>
}

/** One instrument of the template: an indicator or a drawn figure, kept in the template while [checked]. */
data class InstrumentItem(val indicator: ChartIndicator, val isFigure: Boolean, val checked: Boolean = true)

/**
 * What the template editor starts from: the name, the instrument rows and the chart switches (in
 * [ChartConfig]'s order: auto scale, Heikin Ashi, traders' mood, live deals, volume).
 */
data class TemplateInitialState(
    val name: String,
    val items: List<InstrumentItem>,
    val enabled: Boolean,
    val changed: Boolean,
    val visible: Boolean,
    val expanded: Boolean,
    val selected: Boolean,
    val config: ChartConfig?
) {
    companion object {
        fun of(name: String, config: ChartConfig?, indicators: List<ChartIndicator>, figures: List<ChartIndicator>) =
            TemplateInitialState(
                name,
                indicators.map { InstrumentItem(it, false) } + figures.map { InstrumentItem(it, true) },
                config?.autoScale == true,
                config?.heikinAshi == true,
                config?.tradersMood == true,
                config?.liveDeals == true,
                config?.volume == true,
                config
            )
    }
}

sealed class TemplateEditorEvent {
    /** The template was saved; the editor closes. */
    object Saved : TemplateEditorEvent()

    /** Saving failed. */
    class Failed(val error: Throwable) : TemplateEditorEvent()
}

object TemplateResolver {

    /**
     * A saved template ([templateId]) starts from itself; a new one from [chartConfig] and the tab's
     * indicators, with no name yet. Fails when the template is not in the list.
     */
    fun loadInitialState(
        tabId: String,
        templateId: Long?,
        chartConfig: ChartConfig?,
        @Suppress("UNUSED_PARAMETER") assets: SparseArray<Asset>
    ): Single<TemplateInitialState> =
        if (templateId != null) {
            TemplateManager.streamSupplier.firstOrError().map { templates: List<ChartTemplate> ->
                val template = templates.firstOrNull { it.id == templateId }
                    ?: throw NoSuchElementException("No template $templateId")
                TemplateInitialState.of(template.name, template.config, template.indicators, template.figures)
            }
        } else {
            TabIndicatorsRepository.getIndicators(tabId).map { indicators ->
                TemplateInitialState.of("", chartConfig, indicators, emptyList())
            }
        }
}
