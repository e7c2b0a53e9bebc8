/*
 * Turns prices, amounts, money values, times and positions into display strings, using
 * per-instance asset and currency settings. `configure` sets the asset, currency scale and code,
 * minor units, margin helpers and price strategy together. Until it is called, the margin helpers
 * are those for `InstrumentType.UNKNOWN`, and the currency code is empty with a scale of zero.
 * `zip` builds a second instance that carries another asset's minor units plus this instance's
 * currency settings. The companion exposes shared date and time formats and a standalone number
 * formatter.
 */
package com.quavenor.portfolio

import com.quavenor.config.Config
import com.quavenor.core.Formatting
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginalExpiry
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.core.util.TimeFormats
import com.quavenor.margin.calculations.MarginCalculations
import com.quavenor.margin.format.MarginFormat
import marginmath.ipsCount
import priceformat.CfdPriceFormat
import priceformat.DefaultPriceFormat
import priceformat.ForexPriceFormat
import priceformat.PriceFormatStrategy

import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class PositionFormat {

    /**
     * These public fields are set either by `configure` or directly by `zip`.
     */
    var asset: Asset = Asset.EMPTY
    var currencyScale: Int = 0
    var currencyCode : String = ""
    var minorUnits: Int = 0

    /**
     * Only `configure` changes these two, so instances built by `zip` keep the `UNKNOWN` helpers.
     */
    var marginCalculations: MarginCalculations = MarginCalculations[InstrumentType.UNKNOWN]
        private set
    var marginFormat: MarginFormat = MarginFormat[InstrumentType.UNKNOWN]
        private set
    /**
     * The initial strategy applies the same mapping as `configure`, but to `UNKNOWN`.
     */
    private var formatStrategy: PriceFormatStrategy = when (InstrumentType.UNKNOWN) {
        InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexPriceFormat
        InstrumentType.MARGIN_CFD_INSTRUMENT,
        InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdPriceFormat
        else -> DefaultPriceFormat
    }

    /**
     * Every instance formats through the single companion `DATE_TIME_FORMAT` object.
     */
    fun formatDateTime(time: Long): String = DATE_TIME_FORMAT.format(Date(time))

    fun formatPrice(price: Double,
                    currentAsset: Asset,
                    convertToEuro: Boolean): String {
        Config.getInstance()
        // There are three outcomes. A margin forex asset with euro conversion yields its pip count
        // formatted at the asset's precision, followed by `currencyLeft`. A zero price yields an
        // empty string. Any other price is filled into the strategy's pattern.
        return if (convertToEuro
                && currentAsset.assetType.toInstrumentType() == InstrumentType.MARGIN_FOREX_INSTRUMENT
                && currentAsset is MarginAsset) {
            CurrencyFormatter.formatMoney(
                    ipsCount(MarginCalculations[currentAsset.instrumentType], BigDecimal(price)),
                    MarginalExpiry.precision(currentAsset),
                    null,
                    true,
                    false,
                    null
            ) + (currentAsset as MarginAsset).currencyLeft
        } else if (price == 0.0) {
            ""
        } else {
            // The pattern comes from the strategy chosen for the configured asset, while the
            // precision comes from `currentAsset`, so the two may belong to different assets.
            Formatting.format(this.formatStrategy.pattern(),
                    CurrencyFormatter.formatNumber(true, MarginalExpiry.precision(currentAsset), price))
        }
    }

    fun formatCurrency(value: Double): String {
        // Relies on the `currencyScale` and `currencyCode` set by `configure` or copied by `zip`.
        return CurrencyFormatter.formatMoney(value, currencyScale, currencyCode)
    }

    /**
     * All fields are set in one call, so the currency, minor units, margin helpers and strategy
     * stay consistent with the asset passed in.
     */
    fun configure(asset: Asset, currency: Currency) {
        this.currencyScale = currency.scale
        this.currencyCode = currency.code
        this.minorUnits = asset.minorUnits
        this.asset = asset
        this.marginCalculations = MarginCalculations[asset.instrumentType]
        this.marginFormat = MarginFormat[asset.instrumentType]
        // Forex maps to `ForexPriceFormat`, CFD and crypto map to `CfdPriceFormat`, and every
        // other type maps to `DefaultPriceFormat`.
        this.formatStrategy = when (asset.instrumentType) {
            InstrumentType.MARGIN_FOREX_INSTRUMENT -> ForexPriceFormat
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> CfdPriceFormat
            else -> DefaultPriceFormat
        }
    }

    /**
     * Zero gives an empty string; any other value is formatted with the asset's `minorUnits`
     * digits and without the flag passed as `true` for totals.
     */
    fun formatAmount(value: Double): String {
        return if (value == 0.0) {
            ""
        } else CurrencyFormatter.formatNumber(false, minorUnits, value)
    }

    /** The asset's name when this format is configured for the position's asset, else its instrument type. */
    fun formatTitle(position: Position): String =
        if (asset.assetId == position.assetId && asset.assetName.isNotEmpty()) asset.assetName else position.instrumentType.serverValue

    /** When the position was opened. */
    fun formatSubtitle(position: Position): Flowable<String> = Flowable.just(formatDateTime(position.openTime))

    /** The position's result in the account currency: PnL for margin positions, profit for the others. */
    fun formatPnl(position: Position): Flowable<String> =
        Flowable.just(formatCurrency(if (position.instrumentType.isMarginal) position.netDelta else position.investment))

    /**
     * The long swap rate of the asset. Assets carry no swap rates here (the overnight sheet shows
     * the rates of the overnight resources), so this is empty.
     */
    @Suppress("UNUSED_PARAMETER")
    fun formatSwapLong(asset: Asset, appendCurrency: Boolean): String = ""

    /** The short swap rate of the asset; empty for the same reason as [formatSwapLong]. */
    @Suppress("UNUSED_PARAMETER")
    fun formatSwapShort(asset: Asset, appendCurrency: Boolean): String = ""

    /** A format for [asset]'s amounts paired with an amount to format. */
    fun zip(asset: Asset, amount: Double): Pair<PositionFormat, Double> {
        // The new instance keeps the `UNKNOWN` margin helpers and the default strategy, because
        // only `configure` sets those.
        val format = PositionFormat()
        format.asset = asset
        format.minorUnits = asset.minorUnits
        // The account currency comes from this instance, so money formatting matches the source.
        format.currencyScale = currencyScale
        format.currencyCode = currencyCode
        return format to amount
    }

    /** A total overnight amount, with the account currency when asked and known. */
    fun formatTotal(amount: Double, appendCurrency: Boolean): String =
        if (appendCurrency && currencyCode.isNotEmpty()) formatCurrency(amount)
        else CurrencyFormatter.formatNumber(true, currencyScale, amount)

    /** An overnight fee, signed. */
    fun formatOvernight(amount: Double): String = formatTotal(amount, false)

    /**
     * The formats are taken from `TimeFormats` once and shared by all instances.
     */
    companion object {

        val TIME_FORMAT: SimpleDateFormat = TimeFormats.timeFormat
        val DATE_FORMAT: DateFormat = TimeFormats.dateFormat
        val DATE_TIME_FORMAT: DateFormat = TimeFormats.dateTimeFormat
        val SHORT_DATE_TIME_FORMAT: SimpleDateFormat = TimeFormats.shortDateTimeFormat

        // Follows the same rule as `formatAmount` but takes the minor units as an argument: `0.0`
        // gives an empty string, and otherwise the price is formatted to `minorUnits` digits.
        fun formatNumber(price: Double, minorUnits: Int): String {
            return if (price == 0.0) {
                ""
            } else CurrencyFormatter.formatNumber(false, minorUnits, price)
        }
    }
}
