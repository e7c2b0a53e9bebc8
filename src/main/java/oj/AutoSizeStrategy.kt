package oj

import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.widget.TextView

/**
 * Shrinks a field's text until it fits the space the field has, down to [minTextSize], and gives
 * the original size back with [resetTextSize]. The field sets [editText], [originalTextSize],
 * [minTextSize] and its line spacing when the strategy is installed.
 */
open class AutoSizeStrategy {
    lateinit var editText: TextView
    var originalTextSize: Float = 0f
    var minTextSize: Float = 0f
    var lineSpacingMultiplier: Float = 1f
    var lineSpacingExtra: Float = 0f

    /** Set when the text or the size changed since the last [resize]. */
    var needsResize: Boolean = false

    /** Picks the largest text size, from the original down to the minimum, that fits [width] × [height] pixels. */
    open fun resize(width: Int, height: Int) {
        // Without a size yet, the resize waits for the next layout.
        if (width <= 0 || height <= 0) return
        val text = editText.text
        if (text.isNullOrEmpty() || originalTextSize <= 0f) {
            needsResize = false
            return
        }
        val paint = TextPaint(editText.paint)
        var size = originalTextSize
        while (size > minTextSize && !fits(text, paint, size, width, height)) {
            size = maxOf(minTextSize, size - STEP)
        }
        if (editText.textSize != size) editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        needsResize = false
    }

    open fun resetTextSize() {
        if (originalTextSize > 0f && editText.textSize != originalTextSize) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
        }
    }

    private fun fits(text: CharSequence, paint: TextPaint, size: Float, width: Int, height: Int): Boolean {
        paint.textSize = size
        if (editText.maxLines == 1) return paint.measureText(text, 0, text.length) <= width
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(true)
            .build()
        return layout.height <= height
    }

    private companion object {
        const val STEP = 1f
    }
}
