package com.braintreepayments.api

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodLimitsV2
import formatting.WithdrawalFormatter
import java.math.BigDecimal

/**
 * An amount within the method's limits: below the minimum or above the maximum gives that bound's
 * message, no amount gives none. The first argument stands where the compiled code passed the
 * number of its merged rule.
 */
@Suppress("UNUSED_PARAMETER")
class g2_2(kind: Int, private val format: WithdrawalFormatter, private val limits: PayoutCashboxMethodLimitsV2) {
    fun a(amount: BigDecimal?): ButtonText? = when {
        amount == null -> null
        amount < BigDecimal.valueOf(limits.min) -> ButtonText.fromResource(R.string.withdraw_error_min_n1, format.formatLimit(limits.min))
        amount > BigDecimal.valueOf(limits.max) -> ButtonText.fromResource(R.string.withdraw_error_max_n1, format.formatLimit(limits.max))
        else -> null
    }
}
