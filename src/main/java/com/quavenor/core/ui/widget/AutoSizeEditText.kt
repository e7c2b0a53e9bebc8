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
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val strategy = AutoSizeStrategy().also {
        it.editText = this
        it.originalTextSize = textSize
        it.minTextSize = textSize * 0.5f
        it.lineSpacingMultiplier = lineSpacingMultiplier
        it.lineSpacingExtra = lineSpacingExtra
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The strategy is null while the super constructor sets the first text.
        @Suppress("SENSELESS_COMPARISON")
        if (strategy != null && (changed || strategy.needsResize)) {
            strategy.resize(right - left - compoundPaddingLeft - compoundPaddingRight, bottom - top - compoundPaddingTop - compoundPaddingBottom)
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        @Suppress("SENSELESS_COMPARISON")
        if (strategy == null) return
        // Back to the full size first, so the text grows again after a deletion; the next layout
        // shrinks it as far as it must.
        strategy.resetTextSize()
        strategy.needsResize = true
        if (width > 0) {
            strategy.resize(width - compoundPaddingLeft - compoundPaddingRight, height - compoundPaddingTop - compoundPaddingBottom)
        } else {
            requestLayout()
        }
    }
}
