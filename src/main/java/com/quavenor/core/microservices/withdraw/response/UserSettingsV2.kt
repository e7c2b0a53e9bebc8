package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName

/** The user's payout settings in the cashier answer. */
data class UserSettingsV2(
    @SerializedName("payout_settings") val payoutSettings: UserPayoutSettings = UserPayoutSettings(),
    @SerializedName("no_commission_limits") val noCommissionLimits: NoCommissionPayoutLimitsV2? = null
)
