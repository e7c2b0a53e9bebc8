package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/** Money and amount texts with grouped thousands. */
object NumberFormats {

    private fun grouped(decimals: Int) = DecimalFormat(
        if (decimals > 0) "#,##0." + "0".repeat(decimals) else "#,##0",
        DecimalFormatSymbols(Locale.US)
    )

    /**
     * [value] with [decimals] digits rounded by [rounding], put into [pattern] ("$%s"). The flags
     * and [mask] stand where the compiled code passed its default-argument bits; they change nothing here.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun formatMoney(value: Double, decimals: Int, pattern: String, sign: Boolean, compact: Boolean, trim: Boolean, rounding: RoundingMode, mask: Int): String =
        String.format(pattern, grouped(decimals).format(BigDecimal.valueOf(value).setScale(decimals, rounding)))

    /** An amount with grouped thousands and at most two decimals ("1,000", "12.5"). */
    @JvmStatic
    fun formatAmount(value: Double): String =
        DecimalFormat("#,##0.##", DecimalFormatSymbols(Locale.US)).format(value)
}
