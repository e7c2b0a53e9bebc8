package com.quavenor.portfolio.currency_conversion

import com.quavenor.core.microservices.trading.response.asset.MarginAsset

/** The currency the asset is quoted in (its right side), which the position's amounts are in. */
internal val MarginAsset.currency: String? get() = currencyRight.takeIf { it.isNotEmpty() }
