package viewutils

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.graphics.ColorUtils

/**
 * Gives the text colour its state alphas: [alphaSelected] while the view is pressed or selected,
 * [alphaNormal] otherwise.
 */
fun TextView.stateFont(alphaNormal: Float, alphaSelected: Float) {
    val color = currentTextColor
    setTextColor(
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                ColorUtils.setAlphaComponent(color, (alphaSelected * 255).toInt()),
                ColorUtils.setAlphaComponent(color, (alphaSelected * 255).toInt()),
                ColorUtils.setAlphaComponent(color, (alphaNormal * 255).toInt())
            )
        )
    )
}
