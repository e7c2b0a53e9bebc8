package com.quavenor.tpsl

import android.view.View
import com.quavenor.TooltipHelper

/**
 * The hints of a margin deal's TP/SL block: one at a time, placed at [position] of its anchor in
 * the view [parent] gives (the window's decor view).
 */
class MarginTooltipController(
    private val position: TooltipHelper.Position,
    private val parent: () -> View,
    @Suppress("UNUSED_PARAMETER") flags: Int
) {
    private val tooltips = TooltipHelper(parent)

    fun show(anchor: View, text: CharSequence) = tooltips.show(parent(), anchor, text, position)

    fun hide() = tooltips.hide()
}
