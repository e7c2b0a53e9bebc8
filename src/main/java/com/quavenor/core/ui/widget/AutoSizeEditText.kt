package com.quavenor.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import oj.AutoSizeStrategy

/**
 * An edit text whose text shrinks to fit its width, down to half its starting size, and grows
 * back when characters are deleted.
 */
open class AutoSizeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.quavenor.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val strategy = AutoSizeStrategy().also {
        it.editText = this
        it.originalTextSize = textSize
        it.minTextSize = textSize * 0.5f
        it.lineSpacingMultiplier = lineSpacingMultiplier
        it.lineSpacingExtra = lineSpacingExtra
    }

    /** Set while the strategy itself changes the size, which is then not the field's own size. */
    private var resizing = false

    /** A size set from outside becomes the size the text starts from and grows back to. */
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        @Suppress("SENSELESS_COMPARISON")
        if (strategy != null && !resizing) {
            strategy.originalTextSize = textSize
            strategy.minTextSize = textSize * 0.5f
            strategy.needsResize = true
        }
    }

    private fun resize(width: Int, height: Int) {
        resizing = true
        try {
            strategy.resize(width - compoundPaddingLeft - compoundPaddingRight, height - compoundPaddingTop - compoundPaddingBottom)
        } finally {
            resizing = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The strategy is null while the super constructor sets the first text.
        @Suppress("SENSELESS_COMPARISON")
        if (strategy != null && (changed || strategy.needsResize)) resize(right - left, bottom - top)
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        @Suppress("SENSELESS_COMPARISON")
        if (strategy == null) return
        // Back to the full size first, so the text grows again after a deletion; the next layout
        // shrinks it as far as it must.
        resizing = true
        try {
            strategy.resetTextSize()
        } finally {
            resizing = false
        }
        strategy.needsResize = true
        if (width > 0) resize(width, height) else requestLayout()
    }
}
