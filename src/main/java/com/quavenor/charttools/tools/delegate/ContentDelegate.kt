/*
 * Lets tool content classes inflate their view binding lazily and forward every ToolsContext call
 * to the given context.
 */
package com.quavenor.charttools.tools.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.quavenor.core.ext.fastLazy

abstract class ContentDelegate<Binding : ViewBinding>(
    factory: (LayoutInflater, ViewGroup?, Boolean) -> Binding,
    private val context: ToolsContext
) : ToolsContext by context {

    val binding: Binding by fastLazy {
        // Inflated with the container as parent but not attached to it.
        factory(context.activity.layoutInflater, context.container, false)
    }

    open val isAvailable: Boolean
        get() = false
}
