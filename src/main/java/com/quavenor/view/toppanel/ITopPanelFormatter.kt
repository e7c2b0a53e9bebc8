package com.quavenor.view.toppanel

import com.quavenor.R
import com.quavenor.chat.Resourcer
import com.quavenor.core.Analytics
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.view.toppanel.viewcontroller.margin.MarginTopPanelFormatter
import java.util.Locale
import unnamed.BlitzTopPanelFormatter
import unnamed.ClassNames
import unnamed.DefaultTopPanelFormatter
import unnamed.NumberFormatter
import unnamed.TimeFormatting
import unnamed.TimestampFormatter
import unnamed.TopPanelFormatterFactory
import unnamed.TopPanelStrings

/**
 * Interface for formatting the values and titles shown in the top panel.
 */
interface ITopPanelFormatter {
    /**
     * Formats a numeric amount based on the number of decimal places required by the asset.
     *
     * @param amount The amount to format.
     * @param asset The asset used for determining the decimal places.
     * @return The formatted amount.
     */
    fun formatAmount(amount: Double, asset: Asset): String {
        // The asset's minorUnits sets how many decimal places are shown.
        return NumberFormatter.formatNumber(amount, asset.minorUnits, null, false, false, false, null, 1006)
    }

    /**
     * Retrieves the color associated with a given sign.
     *
     * @param sign The sign to get the color for.
     * @return The color as an integer.
     */
    fun getSignColor(sign: Sign) = sign.color(R.color.text_tertiary_default)

    /**
     * Formats a currency value based on a given amount and currency.
     *
     * @param value The currency value to format.
     * @param currency The currency to use for formatting.
     * @return A formatted currency string.
     */
    fun formatCurrency(value: Double, currency: Currency) = NumberFormatter.formatMoney(value, currency, false, true, 6)

    /**
     * Formats the profit and loss (PnL) text.
     *
     * @param positive Whether the profit value is included in the text.
     * @param loss Whether the loss variant of the text is used.
     * @param default Whether the default text is used.
     * @param profit The profit value.
     * @param currency The currency for the profit value.
     * @return A formatted profit/loss string.
     */
    fun formatPnl(positive: Boolean, loss: Boolean, default: Boolean, profit: Double, currency: Currency): String = when {
        // The default flag wins over everything else, and loss only chooses which fixed default
        // text is used.
        default -> if (loss) {
            TopPanelStrings.defaultLossText
        } else {
            TopPanelStrings.defaultProfitText
        }
        // The profit amount only appears when default is false and positive is true.
        positive -> {
            if (loss) {
                // Locale.US keeps String.format's own handling fixed regardless of device locale.
                // The amount is already formatted by formatMoney before substitution.
                String.format(
                    Locale.US, TopPanelStrings.lossAmountFormat,
                    NumberFormatter.formatMoney(profit, currency, false, false, 14)
                )
            } else {
                String.format(
                    Locale.US, TopPanelStrings.profitAmountFormat,
                    NumberFormatter.formatMoney(profit, currency, false, false, 14)
                )
            }
        }
        // Neither default nor positive gives fixed text with no amount.
        loss -> TopPanelStrings.lossText
        else -> TopPanelStrings.profitText
    }

    /**
     * Retrieves the profit title text.
     */
    fun getProfitTitle() = TopPanelStrings.profitTitle

    /**
     * Retrieves the loss title text.
     */
    fun getLossTitle() = TopPanelStrings.lossTitle

    /**
     * Retrieves the PnL title text.
     */
    fun getPnlTitle() = TopPanelStrings.pnlTitle

    /**
     * Retrieves the default PnL title text.
     */
    fun getPnlDefaultTitle() = TopPanelStrings.pnlDefaultTitle

    /**
     * Formats the PnL value.
     *
     * @param positive Whether the PnL is positive.
     * @param amount The amount of profit or loss.
     * @param total The total amount.
     * @param currency The currency for the PnL value.
     * @return A formatted PnL value string.
     */
    fun formatPnlValue(positive: Boolean, amount: Double, total: Double, currency: Currency): String

    /**
     * Formats a volume value.
     *
     * @param value The value to format.
     * @param minorUnits The number of minor units.
     * @param symbol Formatting flag.
     * @param currency The currency for the value.
     * @param asset The asset used for formatting the value.
     * @return The formatted volume.
     */
    fun formatVolume(value: Double, minorUnits: Int, symbol: Boolean, currency: Currency, asset: Asset): String

    /**
     * Formats the start timestamp; returns an empty string when it is not positive.
     *
     * @param start The start timestamp.
     * @param end Not used.
     * @return A formatted time string.
     */
    fun formatTimeRange(start: Long, end: Long) = when {
        // A non-positive start yields an empty string, and end is never read.
        start <= 0 -> ""
        // Timestamps from today show only the time. Older or later ones use the date format.
        ClassNames.isToday(start) -> TimeFormatting.instance.formatTime(start, false)
        else -> TimestampFormatter.format(start, TimeFormatting.dateFormat)
    }

    /**
     * The companion object is the factory, so the interface name itself can be passed wherever a
     * TopPanelFormatterFactory is expected.
     */
    companion object : TopPanelFormatterFactory {
        /**
         * Retrieves the default PnL color.
         */
        val defaultPnlColor: Int
            get() = Analytics.getColor(R.color.text_secondary_default)

        /**
         * Retrieves the default PnL title.
         */
        val defaultPnlTitle: String
            get() = TopPanelStrings.pnlTitle

        /**
         * Retrieves the default profit title.
         */
        val defaultProfitTitle: String
            get() = TopPanelStrings.profitTitle

        /**
         * Creates the formatter for the given instrument type.
         *
         * @param resourcer The resourcer passed to the blitz formatter.
         * @param instrumentType The instrument type.
         * @return The formatter for the instrument type.
         */
        override fun create(resourcer: Resourcer, instrumentType: InstrumentType): ITopPanelFormatter {
            return when {
                // The margin check runs first, so any type that reports isMarginal goes to the
                // margin formatter before the blitz comparison.
                instrumentType.isMarginal() -> MarginTopPanelFormatter[instrumentType]
                // Only the blitz formatter receives the resourcer. The others are obtained without
                // it.
                instrumentType == InstrumentType.BLITZ_INSTRUMENT -> BlitzTopPanelFormatter(resourcer)
                else -> DefaultTopPanelFormatter.instance
            }
        }
    }
}
