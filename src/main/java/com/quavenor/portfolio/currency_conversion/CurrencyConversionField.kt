package com.quavenor.portfolio.currency_conversion

/** The rows of the currency-conversion screen that have an info tooltip. */
enum class CurrencyConversionField {
    ASSET_CURRENCY,
    OPEN_RATE,
    LATEST_RATE,
    LEVERAGE,
    CURRENCY_CONVERSION,
    QUANTITY,
    OPEN_PRICE
}
