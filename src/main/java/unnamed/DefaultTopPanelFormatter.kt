package unnamed

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.view.toppanel.ITopPanelFormatter

/** The top panel's formatter of option-like instruments: amounts in the account currency. */
open class DefaultTopPanelFormatter : ITopPanelFormatter {

    /** [amount] in [currency], with "+" when [positive]; [total] is not shown. */
    override fun formatPnlValue(positive: Boolean, amount: Double, total: Double, currency: Currency): String =
        NumberFormatter.formatMoney(amount, currency, positive, false, 0)

    /** [value] with [minorUnits] decimals, in [currency]'s mask when [symbol]. */
    override fun formatVolume(value: Double, minorUnits: Int, symbol: Boolean, currency: Currency, asset: Asset): String =
        NumberFormatter.formatNumber(value, minorUnits, if (symbol) currency.mask else null, false, false, false, null, 0)

    companion object {
        @JvmStatic
        val instance: DefaultTopPanelFormatter by lazy { DefaultTopPanelFormatter() }
    }
}
