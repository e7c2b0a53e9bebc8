/*
 * Formats margin top-panel figures as text, either as currency amounts using the currency's minor
 * units and mask, or as plain numbers at the asset's precision. The companion creates one
 * formatter per instrument type on first request and caches it.
 */
package com.quavenor.view.toppanel.viewcontroller.margin

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.assetPrecision
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.formatNumber
import com.quavenor.core.util.formatValue
import com.quavenor.view.toppanel.ITopPanelFormatter

/**
 * See [ITopPanelFormatter]
 */
internal class MarginTopPanelFormatter: ITopPanelFormatter {
    /**
     * The zone flag and percent have no effect on the result; only value and currency are passed
     * on to the two-argument formatCurrency.
     */
    fun formatCurrency(zone: Boolean, value: Double, percent: Double, currency: Currency): String =
        formatCurrency(value, currency)

    /** [amount] in [currency], with "+" when [positive]. */
    override fun formatPnlValue(positive: Boolean, amount: Double, total: Double, currency: Currency): String =
        formatValue(amount, currency.minorUnits, currency.mask, positive)

    /** A margin volume: [value] in [currency] when [symbol], else at the asset's precision. */
    override fun formatVolume(value: Double, minorUnits: Int, symbol: Boolean, currency: Currency, asset: Asset): String =
        formatPrice(value, minorUnits, symbol, currency, asset)

    fun formatPrice(
        price: Double,
        step: Int,
        isFormatAsCurrency: Boolean,
        currency: Currency,
        asset: Asset
    ): String {
        // When isFormatAsCurrency is true, the price uses the currency's minor units and mask with
        // no plus sign; otherwise its digits come from assetPrecision(asset).
        return if (isFormatAsCurrency) {
            formatValue(price, currency.minorUnits, currency.mask, false)
        } else {
            formatNumber(price, assetPrecision(asset), true)
        }
    }

    companion object {
        /**
         * Store formatters by instrument type.
         */
        private val formatters = LinkedHashMap<InstrumentType, ITopPanelFormatter>()

        /**
         * The first lookup for a type stores a new instance, and every later lookup for that type
         * returns the same instance.
         */
        operator fun get(instrumentType: InstrumentType): ITopPanelFormatter =
            formatters.getOrPut(instrumentType) { MarginTopPanelFormatter() }
    }
}
