package com.quavenor.withdrawal.history.overview

import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout
import java.util.Date

/** One row of the withdrawal history, as shown. */
data class WithdrawalPayoutCompose(
    val id: Long,
    val amount: String,
    val link: String,
    val canBeCanceled: Boolean,
    val isVerifying: Boolean,
    val transferDate: Date?,
    val status: ButtonText,
    val errorText: String?,
    val payout: WithdrawPayout
)
