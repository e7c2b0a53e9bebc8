package com.quavenor.portfolio

import com.quavenor.core.data.model.Sign

/**
 * A position's currency-conversion amount as shown: formatted text and its sign.
 */
data class CurrencyConversion(val text: String, val sign: Sign)
