package com.quavenor.core.util

import java.math.BigDecimal

/** Money amounts as text (the members the shared input widgets call). */
object CurrencyFormatter {

    /**
     * [currency] rounded to [precision] decimals with a dot as separator. [withZeros] keeps
     * trailing zeros of the decimals ("12.50"), else they are dropped ("12.5"); [withComma] groups
     * the thousands with commas.
     */
    @JvmStatic
    fun format(currency: BigDecimal, precision: Int, withZeros: Boolean, withComma: Boolean): String =
        DecimalFormatUtils.createDecimalFormat(precision).apply {
            if (!withZeros) minimumFractionDigits = 0
            isGroupingUsed = withComma
            groupingSize = 3
        }.format(currency)

    /** [this] with two decimals (cents); [plain] leaves the thousands ungrouped. */
    fun BigDecimal.formatCents(plain: Boolean = false): String = format(this, 2, withZeros = true, withComma = !plain)

    /** [this] with its own decimals, trailing zeros dropped; [plain] leaves the thousands ungrouped. */
    fun BigDecimal.formatBigDecimal(plain: Boolean = false): String =
        format(this, stripTrailingZeros().scale().coerceAtLeast(0), withZeros = false, withComma = !plain)

    /**
     * [value] with exactly [precision] decimals and grouped thousands; with [showPlus] a positive
     * value gets a "+" (a negative one always has its "-").
     */
    /** [value] with exactly [precision] decimals, no grouping ("1.23456"). */
    @JvmStatic
    fun format(value: Double, precision: Int): String =
        format(BigDecimal.valueOf(value), precision, withZeros = true, withComma = false)

    @JvmStatic
    fun formatNumber(showPlus: Boolean, precision: Int, value: Double): String {
        val text = format(BigDecimal.valueOf(value), precision, withZeros = true, withComma = true)
        return if (showPlus && value > 0) "+$text" else text
    }

    /** A money amount with [scale] decimals followed by the currency's code ("12.50 USD"); no code gives the number alone. */
    @JvmStatic
    fun formatMoney(value: Double, scale: Int, code: String?): String =
        formatMoney(value, scale, code, withComma = true, showPlus = false, mask = null)

    /**
     * A money amount with [precision] decimals: grouped thousands with [withComma], "+" before a
     * positive amount with [showPlus], put into the currency [mask] ("$%s") when given, else
     * followed by [code] when given.
     */
    @JvmStatic
    fun formatMoney(value: Double, precision: Int, code: String?, withComma: Boolean, showPlus: Boolean, mask: String?): String {
        val number = format(BigDecimal.valueOf(Math.abs(value)), precision, withZeros = true, withComma = withComma)
        val sign = if (value < 0) "-" else if (showPlus && value > 0) "+" else ""
        return when {
            !mask.isNullOrEmpty() -> sign + String.format(mask, number)
            !code.isNullOrEmpty() -> "$sign$number $code"
            else -> sign + number
        }
    }

    /**
     * An amount in [currency], put into its mask ("$12.50"), with at most [precision] decimals
     * (the currency's minor units by default) kept even when zero with [withZeros], and "+"
     * before a positive amount with [showPlus].
     */
    @JvmStatic
    @JvmOverloads
    fun formatAmount(
        value: Double,
        currency: com.quavenor.core.microservices.configuration.response.Currency,
        showPlus: Boolean = false,
        withZeros: Boolean = false,
        precision: Int = currency.minorUnits
    ): String {
        val number = format(BigDecimal.valueOf(Math.abs(value)), precision, withZeros, withComma = true)
        val sign = if (value < 0) "-" else if (showPlus && value > 0) "+" else ""
        return sign + String.format(currency.mask.ifEmpty { "%s" }, number)
    }

    /**
     * An amount in [currency]'s mask ("$18"; the number alone with no currency) with at most
     * [precision] decimals, kept even when zero with [withZeros]; [useGrouping] groups the
     * thousands with commas. A negative amount gets its "-".
     */
    @JvmStatic
    fun format(
        value: Double,
        currency: com.quavenor.core.microservices.configuration.response.Currency?,
        useGrouping: Boolean,
        withZeros: Boolean,
        precision: Int
    ): String {
        val number = format(BigDecimal.valueOf(Math.abs(value)), precision, withZeros, useGrouping)
        val sign = if (value < 0) "-" else ""
        return sign + String.format(currency?.mask?.ifEmpty { null } ?: "%s", number)
    }

    /** [value] with [decimals] decimals, thousands grouped; [includeSign] puts a plus before a positive one. */
    @JvmStatic
    fun formatPrice(value: BigDecimal, decimals: Int, includeSign: Boolean = false): String =
        format(value, decimals, true, true).let { if (includeSign && value.signum() > 0) "+$it" else it }

    /** [value] with [decimals] decimals, thousands grouped; [includeSign] puts a plus before a positive one. */
    @JvmStatic
    fun formatAmount(value: Double, decimals: Int, includeSign: Boolean = false): String =
        formatPrice(BigDecimal.valueOf(value), decimals, includeSign)

    /** A price as plain text: at most two decimals, no trailing zeros, no grouping ("12.5"). */
    @JvmStatic
    fun formatCurrencyPrice(value: Double): String =
        format(BigDecimal.valueOf(value), 2, withZeros = false, withComma = false)

    /** [value] in whole units put into [mask] ("$%s"); [useGrouping] groups the thousands with commas. */
    @JvmStatic
    fun format(value: Double, mask: String, useGrouping: Boolean): String =
        String.format(mask, format(BigDecimal.valueOf(value), 0, false, useGrouping))
}
