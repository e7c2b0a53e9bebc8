package unnamed

import android.text.InputFilter
import android.text.Spanned

/**
 * Lets a text field hold only a decimal number: digits with at most one '.', at most
 * [digitsAfterPoint] digits after it (none and no point when it is 0), at most [digitsBeforePoint]
 * before it when given, a leading '-' only when [signed], and at most [maxLength] characters when
 * given. An edit that would break these is dropped and the text stays as it was.
 */
class DecimalInputFilter @JvmOverloads constructor(
    private val digitsAfterPoint: Int,
    private val digitsBeforePoint: Int? = null,
    private val signed: Boolean = false,
    private val maxLength: Int? = null,
) : InputFilter {

    constructor(digitsAfterPoint: Int, digitsBeforePoint: Int?, maxLength: Int?) :
        this(digitsAfterPoint, digitsBeforePoint, false, maxLength)

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = StringBuilder(dest).replace(dstart, dend, source.subSequence(start, end).toString()).toString()
        return if (accepts(result)) null else dest.subSequence(dstart, dend)
    }

    fun accepts(text: String): Boolean {
        if (maxLength != null && text.length > maxLength) return false
        val unsigned = if (signed && text.startsWith("-")) text.substring(1) else text
        val point = unsigned.indexOf('.')
        val whole = if (point < 0) unsigned else unsigned.substring(0, point)
        val fraction = if (point < 0) "" else unsigned.substring(point + 1)
        return whole.all(Char::isDigit) &&
            fraction.all(Char::isDigit) &&
            (point < 0 || digitsAfterPoint > 0) &&
            fraction.length <= digitsAfterPoint &&
            (digitsBeforePoint == null || whole.length <= digitsBeforePoint)
    }
}
