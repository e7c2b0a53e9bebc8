/*
 * An AppCompatEditText that can hand input-type handling and text auto-sizing to optional strategy
 * objects. Setting inputTypeStrategy turns off the soft keyboard on focus and makes the view
 * report itself as a text editor. Setting autoSizeStrategy binds the strategy to this view and
 * records its current text size and line spacing. Layout, size and text-change callbacks then set
 * needsResize, call resetTextSize and call resize with the width and height left for text.
 */
package com.quavenor.core.ui.widget.edittext.strategy

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.R
import oj.AutoSizeStrategy
import oj.InputTypeStrategy

/**
 * An edit text that supports [inputTypeStrategy] and [autoSizeStrategy].
 */
@StabilityInferred(parameters = 0)
class StrategyEditText constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs, R.attr.editTextStyle) {

    var inputTypeStrategy: InputTypeStrategy? = null
        set(value) {
            field = value
            if (value != null) {
                // Once a strategy is set, focus no longer opens the soft keyboard; setting null
                // later does not turn it back on.
                showSoftInputOnFocus = false
            }
        }

    var autoSizeStrategy: AutoSizeStrategy? = null
        set(value) {
            field = value
            value?.apply {
                editText = this@StrategyEditText
                // originalTextSize must be captured before minTextSize, which is derived from it:
                // a 40px text size gives a 20px minimum.
                originalTextSize = this@StrategyEditText.textSize
                minTextSize = originalTextSize * 0.5f
                lineSpacingMultiplier = this@StrategyEditText.lineSpacingMultiplier
                lineSpacingExtra = this@StrategyEditText.lineSpacingExtra

            }
        }


    fun resetInputTypeStrategy() {
        inputTypeStrategy = InputTypeStrategy()
    }

    override fun onCheckIsTextEditor(): Boolean {
        return when {
            // Returning true keeps the view treated as an editor even though showSoftInputOnFocus
            // was turned off.
            inputTypeStrategy != null -> true
            else -> super.onCheckIsTextEditor()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        autoSizeStrategy?.apply {
            if (changed || needsResize) {
                // Compound padding also covers drawables, so a 300px-wide view with 16px on each
                // side gives resize 268px.
                resize(right - left - editText.compoundPaddingLeft - editText.compoundPaddingRight,
                    bottom - top - editText.compoundPaddingBottom - editText.compoundPaddingTop)
            }
        }
        // Resizing first means super.onLayout works with the new text size.
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        autoSizeStrategy?.apply {
            // A size change only flags a resize while the text is still at its original size; any
            // other size is reset first.
            if ((w != oldw || h != oldh) && editText.textSize == originalTextSize) {
                needsResize = true
            }
            if (editText.textSize != originalTextSize) {
                resetTextSize()
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        autoSizeStrategy?.apply {
            needsResize = true
            resetTextSize()

            // Resizing right away needs a fixed width and either a fixed height or a single line;
            // in other cases needsResize leaves it to the next onLayout.
            if (editText.layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT
                && (editText.layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT || editText.maxLines == 1)) {
                resize(editText.width - editText.paddingLeft - editText.paddingRight,
                    editText.height - editText.paddingBottom - editText.paddingTop)
            }
        }
    }
}
