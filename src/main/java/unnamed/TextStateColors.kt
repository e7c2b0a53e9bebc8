package unnamed

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes

/**
 * Gives a text view a colour per state: [states] names them in order ("pressed", "disabled",
 * "default", comma separated) and [colors] holds the colour of each, in the same order.
 */
object TextStateColors {

    fun setup(view: TextView, @StringRes states: Int, @ArrayRes colors: Int) {
        val resources = view.resources
        val names = resources.getString(states).split(',').map { it.trim() }
        val values = resources.obtainTypedArray(colors)
        try {
            val stateSets = names.map { stateSetOf(it) }.toTypedArray()
            val colorValues = IntArray(names.size) { values.getColor(it, view.currentTextColor) }
            view.setTextColor(ColorStateList(stateSets, colorValues))
        } finally {
            values.recycle()
        }
    }

    private fun stateSetOf(name: String): IntArray = when (name) {
        "pressed" -> intArrayOf(android.R.attr.state_pressed)
        "disabled" -> intArrayOf(-android.R.attr.state_enabled)
        "selected" -> intArrayOf(android.R.attr.state_selected)
        "focused" -> intArrayOf(android.R.attr.state_focused)
        else -> intArrayOf()
    }
}
