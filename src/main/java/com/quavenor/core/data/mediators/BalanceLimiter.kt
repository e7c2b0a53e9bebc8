package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.configuration.response.Currency
import java.math.BigDecimal

/**
 * The practice balance's limits in a currency: [limit] is the amount a refill brings it back to,
 * [min] the amount below which a refill is offered.
 */
interface BalanceLimiter {
    fun limit(currency: Currency): BigDecimal

    fun min(currency: Currency): BigDecimal

    fun getRefillAmount(currency: Currency): Double = limit(currency).toDouble()

    /** Limits from a table by currency code; a currency missing from it gets the defaults. */
    class Impl(private val limits: BalanceLimits) : BalanceLimiter {
        override fun limit(currency: Currency): BigDecimal = limits.max[currency.code] ?: BalanceLimits.DEFAULT_MAX

        override fun min(currency: Currency): BigDecimal = limits.min[currency.code] ?: limit(currency)
    }
}

/** Practice-balance limits by currency code. */
data class BalanceLimits(
    val max: Map<String, BigDecimal> = emptyMap(),
    val min: Map<String, BigDecimal> = emptyMap(),
) {
    companion object {
        /** What the practice balance is reset to when its currency has no limit of its own. */
        @JvmField
        val DEFAULT_MAX: BigDecimal = BigDecimal.valueOf(10000L)
    }
}
