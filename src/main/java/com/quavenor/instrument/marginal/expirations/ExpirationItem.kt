package com.quavenor.instrument.marginal.expirations

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/**
 * One row of the margin expiration list: [title] is the expiration's time, [subtitle] its length
 * ("1 minute", "no expiration"); [expiration] is null for a margin instrument without one.
 */
data class ExpirationItem(
    val isSelected: Boolean,
    val title: String,
    val subtitle: String,
    val expiration: TradingExpiration?
)
