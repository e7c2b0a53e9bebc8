package portfoliocore

import com.quavenor.core.microservices.configuration.response.Currency
import java.util.Locale

/** How the portfolio's tabs show amounts: in the selected balance's [currency], with its minor units and mask. */
data class FormatConfig(val currency: Currency) {
    fun format(amount: Double): String =
        currency.mask.format(String.format(Locale.US, "%.${currency.minorUnits}f", amount))
}
