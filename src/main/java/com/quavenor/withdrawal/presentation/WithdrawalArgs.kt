package com.quavenor.withdrawal.presentation

import com.quavenor.core.microservices.withdraw.response.PayoutCashboxBalanceV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2

/** What a withdrawal step is opened with. */
sealed class WithdrawalArgs {
    /** A saved destination's one-click form: the balance, the destination and the payouts still in progress. */
    data class OneClick(
        val balance: PayoutCashboxBalanceV2,
        val method: PayoutCashboxOneClickV2,
        val payoutsInProgress: List<PayoutInProgressV2>
    ) : WithdrawalArgs()
}
