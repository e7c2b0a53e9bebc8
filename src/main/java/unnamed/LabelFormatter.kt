/*
 * Turns a double into label text: trailing zeros stripped, padded up to a minimum scale,
 * optionally comma-grouped, and signed on request.
 */
package unnamed

import java.math.BigDecimal

/** The label of a step button: the step with its sign, without trailing zeros ("+0.1", "−10"). */
object LabelFormatter {

    @JvmStatic
    fun format(value: Double, minScale: Int, withSign: Boolean, grouping: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int): String {
        var number = BigDecimal.valueOf(value).stripTrailingZeros()
        // Stripping can leave a negative scale (10.0 becomes 1E+1), which this lifts when minScale
        // is 0 or more; 0.5 with minScale 2 becomes 0.50.
        if (number.scale() < minScale) number = number.setScale(minScale)
        val abs = number.abs().toPlainString().let { if (grouping) group(it) else it }
        return when {
            !withSign -> if (number.signum() < 0) "-$abs" else abs
            // The signed form uses the U+2212 minus, unlike the ASCII hyphen of the unsigned form.
            number.signum() < 0 -> "\u2212$abs"
            else -> "+$abs"
        }
    }

    private fun group(plain: String): String {
        val whole = plain.substringBefore('.')
        val fraction = plain.substringAfter('.', "")
        // Groups the integer digits in threes from the right: 1234567 becomes 1,234,567.
        val grouped = whole.reversed().chunked(3).joinToString(",").reversed()
        return if (fraction.isEmpty()) grouped else "$grouped.$fraction"
    }
}
