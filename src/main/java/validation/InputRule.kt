package validation

import com.quavenor.core.ButtonText

/** A check of a form field's text: the error to show, or null when the text passes. */
fun interface InputRule {
    fun validate(value: String): ButtonText?
}

/** Which texts a form field takes at all (others are dropped as typed). */
fun interface InputLimiter {
    fun accepts(value: String): Boolean
}

/** Digits with at most [scale] decimals (or nothing). */
class AmountScaleLimiter(private val scale: Int) : InputLimiter {
    private val pattern = Regex(if (scale > 0) "\\d*([.,]\\d{0,$scale})?" else "\\d*")
    override fun accepts(value: String): Boolean = pattern.matches(value)
}

/** At most [maxLength] characters. */
class MaxLengthLimiter(private val maxLength: Int) : InputLimiter {
    override fun accepts(value: String): Boolean = value.length <= maxLength
}
