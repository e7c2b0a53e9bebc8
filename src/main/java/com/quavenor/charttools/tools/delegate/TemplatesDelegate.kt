/*
 * Shows the saved chart templates with delete, apply, edit and create actions. Delete removes the
 * row from mutableTemplates at once, then deletes the template on the computation scheduler; on
 * failure DeleteErrorConsumer gets a RestoreTemplatesFunction holding the list from before the
 * removal. Apply runs the template against the first chart config on the io scheduler and closes
 * the panel at once, without waiting for the result. Delete, apply and edit each log the
 * template's indicator and line counts. Edit and create go to the delegate callbacks.
 */
package com.quavenor.charttools.tools.delegate

import com.quavenor.charttools.tools.adapters.TemplatesAdapter
import android.view.View
import unnamed.ClickAnimations
import com.google.gson.JsonObject
import com.quavenor.charttools.ApplyTemplateFunction
import com.quavenor.charttools.TemplateManager
import com.quavenor.charttools.ChartTools
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.hor.app.IQHorApplication
import common.CollectionUtils
import unnamed.ClickListener
import common.RecyclerViews
import consumers.DeleteErrorConsumer
import core.getApp
import databinding.ToolsContentTemplatesBinding
import io.reactivex.Completable
import observers.TemplatesObserver
import rollback.RestoreTemplatesFunction
import templatefunctions.TemplateFlatMapFunction
import unnamed.TemplateItem
import viewmodel.TemplateAppliedAction
import viewmodel.TemplateDeletedAction
import viewmodel.ToolsViewModel

/**
 * Handles the chart templates tools.
 */
class TemplatesDelegate(context: DelegateContext) :
    BaseDelegate<ToolsContentTemplatesBinding>(ToolsContentTemplatesBinding::inflate, context) {

    /**
     * Listens events for widget's template related UI.
     */
    interface TemplateEditListener {
        /**
         * Calls when the user wants to edit [item] template.
         */
        fun editTemplate(item: TemplateItem)
    }

    init {
        val adapter = TemplatesAdapter(object : TemplatesAdapter.Listener {
            override fun onDelete(item: TemplateItem) {
                val viewModel = this@TemplatesDelegate.context.viewModel()

                // The list is captured before removal so the error path can restore it if the
                // delete fails.
                val oldList = viewModel.templates.value
                // If the list is null or has no row with this id, nothing is removed from view,
                // but the analytics event and the delete still run.
                oldList?.indexOfFirst { it.id == item.id }
                    ?.takeIf { it != -1 }
                    ?.let {
                        viewModel.mutableTemplates.value = CollectionUtils.removeAt(it, oldList)
                    }

                val indicators = item.template.indicators.size
                val lines = item.template.lines.size
                (getApp() as IQHorApplication).analytics.trackEvent(
                    name = "chart-instruments_templates-delete",
                    params = JsonObject().apply {
                        addProperty("indicators_count", indicators)
                        addProperty("lines_count", lines)
                    }
                )
                // The row is found by item.id, while the delete uses item.template.id.
                TemplateManager.deleteTemplate(item.template.id)
                    .subscribeOn(RxSchedulers.computation)
                    .subscribe(
                        TemplateDeletedAction(viewModel, 0),
                        DeleteErrorConsumer(RestoreTemplatesFunction(viewModel, oldList), 2)
                    )
            }

            override fun onApply(item: TemplateItem) {
                val viewModel = this@TemplatesDelegate.context.viewModel()
                val indicators = item.template.indicators.size
                val lines = item.template.lines.size
                (getApp() as IQHorApplication).analytics.trackEvent(
                    name = "chart-instruments_templates-apply",
                    params = JsonObject().apply {
                        addProperty("indicators_count", indicators)
                        addProperty("lines_count", lines)
                    }
                )
                val chartDrawings = item.template
                val chartTemplate = ApplyTemplateFunction(chartDrawings, viewModel.chartKey, viewModel.interval)
                // firstOrError takes only the first config emission; if chartConfigs completes
                // without one, the error goes to ON_ERROR.
                ChartTools.chartConfigs().firstOrError()
                    .flatMap(TemplateFlatMapFunction(chartTemplate, 3))
                    .ignoreElement()
                    .andThen(Completable.fromAction(TemplateAppliedAction(chartDrawings)))
                    .subscribeOn(RxSchedulers.io)
                    .subscribe(ToolsViewModel.ON_COMPLETE, ToolsViewModel.ON_ERROR)
                // Closing does not wait for the apply, which keeps running on the io scheduler.
                this@TemplatesDelegate.context.callbacks().onClose()
            }

            override fun onEdit(item: TemplateItem) {
                val indicators = item.template.indicators.size
                val lines = item.template.lines.size
                (getApp() as IQHorApplication).analytics.trackEvent(
                    name = "chart-instruments_templates-edit",
                    params = JsonObject().apply {
                        addProperty("indicators_count", indicators)
                        addProperty("lines_count", lines)
                    }
                )
                this@TemplatesDelegate.context.callbacks().editTemplate(item)
            }
        })
        // Redraws the adapter whenever templates changes, including the removal done in onDelete.
        context.viewModel().templates.observe(this, TemplatesObserver(adapter, 0))

        binding.listView.adapter = adapter
        binding.listView.addItemDecoration(context.itemDecoration())

        RecyclerViews.configure(binding.listView)

        with(binding.btnCreateTemplate) {
            setOnClickListener(object :
                ClickListener(0) {
                // Clicks go through ClickListener's debounced handler, so opening template
                // creation runs in onDebouncedClick, not in a raw click handler.
                override fun onDebouncedClick(v: View) {
                    this@TemplatesDelegate.context.callbacks().createTemplate()
                }
            })
            ClickAnimations.apply(this, 0.5f, 0.95f)
        }
    }
}
