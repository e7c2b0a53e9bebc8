package animators

import android.view.View
import android.widget.TextView

/**
 * A panel row of a value and its label: expanded, the value stands out (full size, the label
 * faded); collapsed, both are shown plainly.
 */
class DelegateIdValue(private val value: TextView, private val label: View) {

    fun expand() {
        value.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start()
        label.animate().alpha(0.5f).setDuration(DURATION).start()
    }

    fun collapse() {
        value.animate().scaleX(COLLAPSED).scaleY(COLLAPSED).setDuration(DURATION).start()
        label.animate().alpha(1f).setDuration(DURATION).start()
    }

    private companion object {
        const val DURATION = 200L
        const val COLLAPSED = 0.9f
    }
}
