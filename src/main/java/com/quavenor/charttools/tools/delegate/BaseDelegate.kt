package com.quavenor.charttools.tools.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

/** A page of the chart tools panel: a [ContentDelegate] living as long as the panel ([DelegateContext.lifecycleOwner]). */
abstract class BaseDelegate<Binding : ViewBinding>(
    factory: (LayoutInflater, ViewGroup?, Boolean) -> Binding,
    val context: DelegateContext
) : ContentDelegate<Binding>(factory, context), LifecycleOwner {

    override val lifecycle: Lifecycle
        get() = context.lifecycleOwner.lifecycle

    /** Whether the page shows a tooltip now. */
    open fun isTooltipShown(): Boolean = false
}
