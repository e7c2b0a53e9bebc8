package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A payout method of the withdrawal cashier (get-payout-cashbox): its name, the commission in
 * percent, amount limits and the form fields to fill in.
 */
@Parcelize
data class PayoutCashboxMethodV2(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("pay_system") val paySystem: String = "",
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("limits") val limits: PayoutCashboxMethodLimitsV2 = PayoutCashboxMethodLimitsV2(),
    @SerializedName("fields") val fields: List<PayoutCashboxFieldV2> = emptyList(),
    @SerializedName("tag") val tag: com.quavenor.core.microservices.withdraw.response.payout_cashbox.PayoutCashboxMethodTag? = null,
    @SerializedName("is_disabled") val isDisabled: Boolean = false
) : Parcelable
