package com.quavenor.charttools.tools.delegate

import androidx.lifecycle.LifecycleOwner
import viewmodel.ChartToolsViewModel

/** What the chart tools panel gives its pages: beside [ToolsContext], its view model, callbacks and lifecycle. */
interface DelegateContext : ToolsContext {
    val viewModel: ChartToolsViewModel
    val callbacks: Callbacks
    val lifecycleOwner: LifecycleOwner

    /** The panel's answers to its pages. */
    interface Callbacks : IndicatorsDelegate.IndicatorsCallbacks
}
