package unnamed

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.util.CurrencyFormatter
import java.math.BigDecimal
import java.math.RoundingMode

/** Numbers and money amounts as the panels show them. */
object NumberFormatter {

    /**
     * [value] with [precision] decimals and grouped thousands, put into [mask] ("$%s") when given;
     * [showPlus] puts "+" before a positive value, [trimZeros] drops trailing zeros of the decimals.
     * [rounding] defaults to half-up; [defaults] stands where the compiled code passed its
     * default-argument bits and changes nothing.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun formatNumber(
        value: Double,
        precision: Int,
        mask: String?,
        showPlus: Boolean,
        trimZeros: Boolean,
        compact: Boolean,
        rounding: RoundingMode?,
        defaults: Int
    ): String {
        val digits = precision.coerceAtLeast(0)
        val rounded = BigDecimal.valueOf(Math.abs(value)).setScale(digits, rounding ?: RoundingMode.HALF_UP)
        val number = CurrencyFormatter.format(rounded, digits, !trimZeros, true)
        val sign = if (value < 0 && rounded.signum() != 0) "-" else if (showPlus && value > 0) "+" else ""
        return sign + String.format(mask?.ifEmpty { null } ?: "%s", number)
    }

    /**
     * [value] in [currency]'s mask with its minor units; [showPlus] puts "+" before a positive
     * amount, [withZeros] keeps the decimals even when zero. [defaults] as in [formatNumber].
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun formatMoney(value: Double, currency: Currency, showPlus: Boolean, withZeros: Boolean, defaults: Int): String =
        CurrencyFormatter.formatAmount(value, currency, showPlus, withZeros)
}
