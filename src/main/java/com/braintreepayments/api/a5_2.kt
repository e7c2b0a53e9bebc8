package com.braintreepayments.api

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodLimitsV2
import formatting.WithdrawalFormatter
import validation.InputRule

/**
 * The amount field must hold a number. The first argument stands where the compiled code passed
 * the number of its merged rule; [format] and [limits] are kept for that rule's texts.
 */
@Suppress("UNUSED_PARAMETER")
class a5_2(kind: Int, private val format: WithdrawalFormatter, private val limits: PayoutCashboxMethodLimitsV2) : InputRule {
    override fun validate(value: String): ButtonText? =
        if (value.replace(',', '.').toBigDecimalOrNull() == null) ButtonText.fromResource(R.string.withdraw_error_enter_amount) else null
}
