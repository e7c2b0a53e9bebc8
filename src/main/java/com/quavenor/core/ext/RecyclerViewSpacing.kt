package com.quavenor.core.ext

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import uiext.addItemSpacing

/** [id] in pixels, from the binding's resources. */
fun ViewBinding.dimenPx(@DimenRes id: Int): Float = root.resources.getDimension(id)

/** Removes every item decoration of the list. */
fun RecyclerView.clearDecorations() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

/** Puts [spacing] pixels between the list's rows (none before the first or after the last). */
fun RecyclerView.addSpacing(spacing: Float) = addItemSpacing(spacing.toInt(), false, 0)
