package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets through only text that stays a decimal number: at most [decimals] digits after the point
 * (none when 0), at most [maxLength] characters, not above [maxValue] when given, and a leading
 * minus only when [allowNegative]. A comma is taken as the point.
 */
class DecimalInputFilter @JvmOverloads constructor(
    private val decimals: Int,
    private val maxValue: Double? = null,
    private val allowNegative: Boolean = false,
    private val maxLength: Int = Int.MAX_VALUE
) : InputFilter {

    constructor(decimals: Int, maxValue: Double?, maxLength: Int) : this(decimals, maxValue, false, maxLength)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val inserted = source.subSequence(start, end).toString().replace(',', '.')
        val result = dest.substring(0, dstart) + inserted + dest.substring(dend)
        if (result.isEmpty()) return null
        if (!isAcceptable(result)) return ""
        return if (inserted != source.subSequence(start, end).toString()) inserted else null
    }

    /** Whether [text] may stand in the field (a number being typed, such as "12." or "-", counts). */
    fun isAcceptable(text: String): Boolean {
        if (text.length > maxLength) return false
        val body = if (allowNegative && text.startsWith("-")) text.substring(1) else text
        val point = body.indexOf('.')
        if (point >= 0 && (decimals == 0 || body.indexOf('.', point + 1) >= 0 || body.length - point - 1 > decimals)) return false
        if (body.any { it != '.' && !it.isDigit() }) return false
        val value = body.toDoubleOrNull() ?: return body.isEmpty() || body == "."
        return maxValue == null || value <= maxValue
    }
}
