package inputrules

import com.quavenor.withdrawal.method.constructor.usecases.FieldInputFilter

/** At most [maxLength] characters. */
class MaxLengthFilter(private val maxLength: Int) : FieldInputFilter {
    override fun matches(value: String): Boolean = value.length <= maxLength
}

/**
 * An amount being typed: digits with at most one separator ('.' or ',') and at most [precision]
 * digits after it (none allowed when [precision] is 0). An empty value passes.
 */
class AmountPrecisionFilter(private val precision: Int) : FieldInputFilter {
    override fun matches(value: String): Boolean {
        if (value.any { !it.isDigit() && it != '.' && it != ',' }) return false
        val parts = value.split('.', ',')
        return when (parts.size) {
            1 -> true
            2 -> precision > 0 && parts[1].length <= precision
            else -> false
        }
    }
}

/** The whole value matches [regex]. */
class RegexpFilter(private val regex: Regex) : FieldInputFilter {
    override fun matches(value: String): Boolean = regex.matches(value)
}
