package com.quavenor.charttools

import com.google.gson.JsonObject
import com.quavenor.charttools.model.chart.ChartConfig
import com.quavenor.core.data.model.chart.ChartColor
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import templates.ChartTemplate

/** A template saved or deleted on this device, which [TemplateManager] folds into its list. */
sealed class TemplateEvent {
    abstract fun toStreamEvent(): TemplateManager.TemplateStreamEvent
}

class TemplateSavedEvent(val template: ChartTemplate) : TemplateEvent() {
    override fun toStreamEvent() = TemplateManager.TemplateStreamEvent(template = template)
}

class TemplateDeletedEvent(val id: Long) : TemplateEvent() {
    override fun toStreamEvent() = TemplateManager.TemplateStreamEvent(templateId = id)
}

/** After a template was deleted on the server: tells the template list. */
class TemplateDeletedAction(private val id: Long) : Action {
    override fun run() = TemplateManager.updates.onNext(TemplateDeletedEvent(id))
}

/**
 * Folds the template stream: a full list replaces the state; a saved template replaces the one with
 * its id (or is added); a deleted id is removed; pushed changes do both. The result holds the list.
 */
class TemplateStreamReducer :
    BiFunction<TemplateManager.TemplateStreamEvent, TemplateManager.TemplateStreamEvent, TemplateManager.TemplateStreamEvent> {

    override fun apply(
        state: TemplateManager.TemplateStreamEvent,
        event: TemplateManager.TemplateStreamEvent
    ): TemplateManager.TemplateStreamEvent {
        var list: List<ChartTemplate> = state.affectedTemplates()
        event.templates?.let { list = it }
        event.template?.let { list = upsert(list, listOf(it)) }
        event.templateId?.let { id -> list = list.filter { it.id != id } }
        event.changes?.let { changes ->
            list = upsert(list, changes.changed).filter { it.id !in changes.removed }
        }
        return TemplateManager.TemplateStreamEvent(templates = list)
    }

    private fun upsert(list: List<ChartTemplate>, changed: List<ChartTemplate>): List<ChartTemplate> {
        val byId = changed.associateBy { it.id }
        return list.map { old -> byId[old.id] ?: old } + changed.filter { new -> list.none { it.id == new.id } }
    }
}

/** The template's chart settings as the server keeps them (the fields [TemplateManager.toModel] reads). */
fun ChartConfig.toJson(): JsonObject = JsonObject().apply {
    type?.let { addProperty("type", it.name) }
    color?.let { addProperty("color", it == ChartColor.redGreen) }
    candleSize?.let { addProperty("candle_size", it) }
    autoScale?.let { addProperty("auto_scale", it) }
    heikinAshi?.let { addProperty("heikin_ashi", it) }
    tradersMood?.let { addProperty("traders_mood", it) }
    liveDeals?.let { addProperty("live_deals", it) }
    volume?.let { addProperty("volume", it) }
}
