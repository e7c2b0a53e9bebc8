/*
 * The interface declares no members, and its companion builds the amount-limits error by handing
 * the payout method limits and a withdrawal formatter straight to AmountLimitsError.
 */
package com.quavenor.withdrawal.method.constructor.usecases

import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodLimitsV2
import inputrules.AmountLimitsError
import formatting.WithdrawalFormatter as AmountFormat

interface AmountInputError {
    
    companion object {
        /**
         * InputError.amountLimits wraps this result in AmountLimitsInputError.
         */
        fun amountLimits(
            limits: PayoutCashboxMethodLimitsV2,
            format: AmountFormat
        ): AmountInputError = AmountLimitsError(
            limits = limits,
            format = format
        )
    }
}
