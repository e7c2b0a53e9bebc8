package com.quavenor.charttools.tools.delegate

import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.charttools.model.indicator.ChartIndicator
import viewmodel.ChartToolsViewModel

/** What the chart tools panel gives its pages: beside [ToolsContext], its view model, callbacks and lifecycle. */
interface DelegateContext : ToolsContext {
    val viewModel: ChartToolsViewModel
    val callbacks: Callbacks
    val lifecycleOwner: LifecycleOwner

    /** Asks for a runtime permission (the scripts page's storage permission before an export). */
    val permissionLauncher: ActivityResultLauncher<String>

    /** The same as [viewModel] (the name the signals and templates pages use). */
    fun viewModel(): ChartToolsViewModel = viewModel

    /** The same as [callbacks]. */
    fun callbacks(): Callbacks = callbacks

    /** The divider the panel puts between the rows of its lists. */
    fun itemDecoration(): RecyclerView.ItemDecoration

    /** What the signals page asks of the panel. */
    interface DelegateCallbacks {
        /** Opens the settings of [indicator] on the chart. */
        fun openSettings(indicator: ChartIndicator)

        fun openLink(url: String)
    }

    /** The panel's answers to its pages. */
    interface Callbacks : IndicatorsDelegate.IndicatorsCallbacks, DelegateCallbacks, TemplatesDelegate.TemplateEditListener {
        /** Closes the panel. */
        fun onClose()

        /** Opens the screen that makes a template of the chart. */
        fun createTemplate()
    }
}
