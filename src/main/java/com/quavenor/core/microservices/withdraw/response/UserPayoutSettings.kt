package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** How the user's payouts are made: whether a priority payout is chosen and its commission. */
@Parcelize
data class UserPayoutSettings(
    @SerializedName("is_priority") val isPriority: Boolean = false,
    @SerializedName("priority_commission") val priorityCommission: Double? = null
) : Parcelable
