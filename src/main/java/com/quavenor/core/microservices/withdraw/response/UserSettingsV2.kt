package com.quavenor.core.microservices.withdraw.response

import h6.b_2

/** The user's payout settings in the cashier answer. */
data class UserSettingsV2(
    @b_2("payout_settings") val payoutSettings: UserPayoutSettings = UserPayoutSettings(),
    @b_2("no_commission_limits") val noCommissionLimits: NoCommissionPayoutLimitsV2? = null
)
