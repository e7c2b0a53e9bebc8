package com.quavenor.core.util

import android.text.SpannableStringBuilder
import android.text.Spanned

/**
 * Builds styled text: spans added with [addSpan] cover the text appended after them, until
 * [clearSpans] (or [build]) closes them.
 */
class StyledTextBuilder {

    val text = SpannableStringBuilder()

    private val open = mutableListOf<Pair<Any, Int>>()

    fun addSpan(span: Any) = apply { open += span to text.length }

    /** Closes the open spans at the current end of the text. */
    fun clearSpans() = apply {
        open.forEach { (span, start) ->
            if (text.length > start) text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        open.clear()
    }

    fun appendText(value: CharSequence) = apply { text.append(value) }

    fun build(): CharSequence {
        clearSpans()
        return text
    }
}
