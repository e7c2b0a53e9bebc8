package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/** How the user's payouts are made: whether a priority payout is chosen and its commission. */
@Parcelize
data class UserPayoutSettings(
    @b_2("is_priority") val isPriority: Boolean = false,
    @b_2("priority_commission") val priorityCommission: Double? = null
) : Parcelable
