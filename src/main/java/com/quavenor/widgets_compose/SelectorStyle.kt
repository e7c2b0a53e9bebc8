package com.quavenor.widgets_compose

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Colors of a selector.
 *
 * @property backgroundColor background color
 * @property backgroundSelectedColor background color selected
 * @property borderColor border color
 * @property borderSelectedColor border color selected
 * @property cornerSelectedColor corner color selected
 * @property cornerColor corner color
 */
@Immutable
data class SelectorStyle(
    val backgroundColor: Color,
    val backgroundSelectedColor: Color,
    val borderColor: Color,
    val borderSelectedColor: Color,
    val cornerSelectedColor: Color,
    val cornerColor: Color,
) {

    companion object {

        /**
         * Default transparent style.
         */
        val default = SelectorStyle(
            backgroundColor = Color.Transparent,
            backgroundSelectedColor = Color.Transparent,
            borderColor = Color.Transparent,
            borderSelectedColor = Color.Transparent,
            cornerSelectedColor = Color.Transparent,
            cornerColor = Color.Transparent,
        )
    }
}
