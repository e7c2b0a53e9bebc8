package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/**
 * A payout method of the withdrawal cashier (get-payout-cashbox): its name, the commission in
 * percent, amount limits and the form fields to fill in.
 */
@Parcelize
data class PayoutCashboxMethodV2(
    @b_2("id") val id: Long = 0L,
    @b_2("name") val name: String = "",
    @b_2("pay_system") val paySystem: String = "",
    @b_2("icon") val icon: String? = null,
    @b_2("commission") val commission: Double = 0.0,
    @b_2("limits") val limits: PayoutCashboxMethodLimitsV2 = PayoutCashboxMethodLimitsV2(),
    @b_2("fields") val fields: List<PayoutCashboxFieldV2> = emptyList(),
    @b_2("tag") val tag: com.quavenor.core.microservices.withdraw.response.payout_cashbox.PayoutCashboxMethodTag? = null,
    @b_2("is_disabled") val isDisabled: Boolean = false
) : Parcelable
