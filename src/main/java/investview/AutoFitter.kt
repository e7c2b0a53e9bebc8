package investview

import android.widget.TextView

/**
 * Fills a title/value row of the invest panel: the value's text, and the title shrunk with it when
 * the value is long, so both stay on one line.
 */
class AutoFitter {
    fun fit(title: TextView, value: TextView, text: CharSequence?) {
        value.text = text
        val scale = if ((text?.length ?: 0) > LONG_TEXT) 0.85f else 1f
        title.scaleX = scale
        title.scaleY = scale
    }

    private companion object {
        const val LONG_TEXT = 12
    }
}
