/*
 * Keeps one shared stream of chart templates and sends the add, update and delete requests for
 * them. streamSupplier waits for the indicators library and loads up to 100 templates from the
 * server. It merges that list with server-pushed modification events and with locally posted
 * events, and folds them through TemplateStreamReducer. Each emission is the list of templates
 * touched by the latest event. Add and update turn the server's reply into a TemplateSavedEvent
 * and push it through updateProcessor, so open streams see the change without waiting for a server
 * push.
 */
package com.quavenor.charttools

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.core.connect.emptyResponseParser
import com.quavenor.core.data.model.chart.ChartColor
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.CoreServices
import com.quavenor.core.ext.emptyJsonObject
import com.quavenor.core.ext.getBooleanOrNull
import com.quavenor.core.ext.getIntOrNull
import com.quavenor.core.ext.getStringOrNull
import com.quavenor.core.microservices.techinstruments.response.ModifiedTemplates
import com.quavenor.core.microservices.techinstruments.response.Template

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import templates.ChartTemplate

object TemplateManager {

    private val updateProcessor: PublishProcessor<TemplateEvent> = PublishProcessor.create()
    /**
     * Same instance as updateProcessor, exposed with its processor type, so callers can both
     * subscribe and push events; a PublishProcessor delivers only to subscribers present at the
     * time of onNext.
     */
    val updates: PublishProcessor<TemplateEvent> = updateProcessor

    /**
     * Passed to doOnSuccess in addTemplate and updateTemplate to forward each saved-template event
     * into the processor.
     */
    private val assetInfoHolder = io.reactivex.functions.Consumer<TemplateEvent> { updateProcessor.onNext(it) }

    /**
     * Lazy, so the subscription to the "modified-templates" event is only created once
     * streamSupplier is first built.
     */
    private val templateUpdates by lazy {
        CoreServices.events()
            .create(ModifiedTemplates::class.java, "modified-templates")
            .toFlowable()
    }

    val streamSupplier by lazy {
        // switchMap drops the previous template pipeline whenever the library emits again, then
        // reloads and reparses every template against the new library.
        val stream = IndicatorsLibraryManager.observeLibrary()
            .switchMap { library: IndicatorsLibrary ->
                val updates = templateUpdates
                    .map { modifiedTemplates: ModifiedTemplates ->
                        TemplateStreamEvent(changes = TemplateChanges(
                            mapTemplates(library, modifiedTemplates.changed),
                            modifiedTemplates.removed.toLongArray()
                        ))
                    }
                    .mergeWith(TemplateManager.updates.map { it.toStreamEvent() })
                // The TypeToken keeps the generic element type that erasure would lose, so the
                // response parses as a list of Template.
                val templatesType = object : TypeToken<List<Template>>() {}.type
                // mergeWith subscribes to the request and the update events together, so a pushed
                // event can reach scan before the initial list does.
                val templates = CoreServices.requests()
                    .create<List<Template>>("get-templates", templatesType)
                    .param(100, "limit")
                    .exec()
                    .map { list: List<Template> -> TemplateStreamEvent(templates = mapTemplates(library, list)) }
                    .toFlowable()
                    .mergeWith(updates)
                // Folds the initial list and the following events into the current state
                templates.scan(TemplateStreamReducer())
                    .map { it.affectedTemplates() }
            }
        // replay(1) gives late subscribers the latest list, and refCount keeps the upstream alive
        // for 10 seconds after the last subscriber leaves, so a quick resubscribe does not trigger
        // a new request.
        stream.replay(1).refCount(10000L, TimeUnit.MILLISECONDS)
    }

    /**
     * Builds a config only when the chart object has at least one key. For example, {} gives a
     * null config. {"type":"X","color":false} gives the type whose enum name is "X" (null if none
     * matches), ChartColor.mono, and null for every other field.
     */
    fun toModel(template: Template, library: IndicatorsLibrary): ChartTemplate {
        return when {
            template.chart.asJsonObject.keySet().isNotEmpty() -> {
                val json = template.chart
                val config = ChartConfig(
                    json.getStringOrNull("type")?.let { ChartType.values().find { t -> t.name == it } },
                    json.getBooleanOrNull("color")?.let { if (it) ChartColor.redGreen else ChartColor.mono },
                    json.getIntOrNull("candle_size"),
                    json.getBooleanOrNull("auto_scale"),
                    json.getBooleanOrNull("heikin_ashi"),
                    json.getBooleanOrNull("traders_mood"),
                    json.getBooleanOrNull("live_deals"),
                    json.getBooleanOrNull("volume")
                )
                buildModel(template, library, config)
            }
            else -> buildModel(template, library, null)
        }
    }

    private fun buildModel(template: Template, library: IndicatorsLibrary, config: ChartConfig?): ChartTemplate {
        // mapNotNull drops any entry that parseIndicator returns null for, so unparseable
        // indicators or figures vanish from the model without an error.
        val indicators = template.indicators.mapNotNull { IndicatorsLibraryManager.parseIndicator(library, it) }
        val figures = template.figures.mapNotNull { IndicatorsLibraryManager.parseIndicator(library, it) }
        return ChartTemplate(
            template.id,
            template.name,
            config,
            indicators,
            figures
        )
    }

    /**
     * Serializes one indicator by letting the library manager write into a fresh JSON object.
     */
    private fun indicatorToJson(indicator: ChartIndicator): JsonObject = JsonObject().apply {
        IndicatorsLibraryManager.writeIndicator(this, indicator)
    }

    /**
     * Takes only the current library (firstOrError fails if that stream completes empty), sends
     * the request and converts the reply. It then posts the saved event and completes without a
     * value.
     */
    fun addTemplate(
        name: String,
        config: ChartConfig?,
        indicators: ArrayList<ChartIndicator>,
        figures: ArrayList<ChartIndicator>
    ): Completable =
        IndicatorsLibraryManager.observeLibrary().firstOrError()
            .flatMap { library: IndicatorsLibrary ->
                val chart = config?.toJson()
                val indicatorsJson = indicators.map { indicatorToJson(it) }
                val figuresJson = figures.map { indicatorToJson(it) }
                // Here chart is null when no config is given, whereas updateTemplate sends an
                // empty object; toModel reads an empty chart object as no config.
                CoreServices.requests()
                    .create(Template::class.java, "add-template")
                    .param(name, "name")
                    .param(chart, "chart")
                    .param(indicatorsJson, "indicators")
                    .param(figuresJson, "figures")
                    .exec()
                    .map { template: Template -> TemplateSavedEvent(toModel(template, library)) }
            }
            .doOnSuccess(assetInfoHolder)
            .ignoreElement()

    /**
     * TemplateDeletedAction runs only after the request completes without an error.
     */
    fun deleteTemplate(id: Long): Completable {
        return CoreServices.requests()
            .create("delete-template", emptyResponseParser)
            .param(id, "template_id")
            .exec()
            .ignoreElement()
            .doOnComplete(TemplateDeletedAction(id))
    }

    /**
     * Same flow as addTemplate, plus the template id; the chart parameter is never null here.
     */
    fun updateTemplate(
        id: Long,
        name: String,
        config: ChartConfig?,
        indicators: ArrayList<ChartIndicator>,
        figures: ArrayList<ChartIndicator>
    ): Completable =
        IndicatorsLibraryManager.observeLibrary().firstOrError()
            .flatMap { library: IndicatorsLibrary ->
                val chartConfig = config?.toJson() ?: emptyJsonObject
                val indicatorsJson = indicators.map { indicatorToJson(it) }
                val figuresJson = figures.map { indicatorToJson(it) }
                CoreServices.requests()
                    .create(Template::class.java, "update-template")
                    .param(id, "id")
                    .param(name, "name")
                    .param(chartConfig, "chart")
                    .param(indicatorsJson, "indicators")
                    .param(figuresJson, "figures")
                    .exec()
                    .map { template: Template -> TemplateSavedEvent(toModel(template, library)) }
            }
            .doOnSuccess(assetInfoHolder)
            .ignoreElement()

    /** Emits the template with [id] from a list, or completes empty when it is absent. */
    fun getTemplate(id: Long): (Iterable<ChartTemplate>) -> Flowable<ChartTemplate> = { templates ->
        val template = templates.firstOrNull { it.id == id }
        if (template != null) Flowable.just(template) else Flowable.empty()
    }

    /**
     * Preallocates the result to the input size and converts each entry with toModel.
     */
    private fun mapTemplates(library: IndicatorsLibrary, list: List<Template>): ArrayList<ChartTemplate> =
        list.mapTo(ArrayList(list.size)) { toModel(it, library) }

    /**
     * removed holds the ids of deleted templates, taken from ModifiedTemplates.removed.
     */
    class TemplateChanges(val changed: List<ChartTemplate>, val removed: LongArray)

    /**
     * Within this object, the initial load fills only templates and pushed modifications fill only
     * changes.
     */
    class TemplateStreamEvent(
        val templates: List<ChartTemplate>? = null,
        val templateId: Long? = null,
        val template: ChartTemplate? = null,
        val changes: TemplateChanges? = null
    ) {
        /** The full list if present, else the single template, else the changed templates. */
        fun affectedTemplates(): List<ChartTemplate> =
            templates ?: template?.let { listOf(it) } ?: changes?.changed ?: emptyList()
    }
}
