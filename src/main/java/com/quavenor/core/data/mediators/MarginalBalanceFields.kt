package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import java.math.BigDecimal

/** The balance this margin account belongs to: the account carries its balance's id. */
val MarginalBalance.balanceId: Long
    get() = id

/**
 * The amount a practice reset sets this balance to. The service's margin account carries no such
 * amount, so this is null and the reset takes the practice maximum.
 */
val MarginalBalance.valueToReset: BigDecimal?
    get() = null
