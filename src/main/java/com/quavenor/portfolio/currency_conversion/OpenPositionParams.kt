/*
 * Parcelable params naming an open position by its uid.
 */
package com.quavenor.portfolio.currency_conversion

import kotlinx.parcelize.Parcelize

@Parcelize
internal data class OpenPositionParams(
    val positionUid: String,
) : CurrencyConversionDetailParams()
