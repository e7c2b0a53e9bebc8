/*
 * Resolves colour resources to ARGB ints through the binding root view's context.
 */
package ui

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** Colours of a screen's resources. */
object ViewColors {
    fun color(binding: ViewBinding, @ColorRes id: Int): Int = ContextCompat.getColor(binding.root.context, id)
}
