package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/** A payout the user asked for that is not finished yet. */
@Parcelize
data class PayoutInProgressV2(
    @b_2("id") val id: Long = 0L,
    @b_2("amount") val amount: Double = 0.0,
    @b_2("currency") val currency: String = "",
    @b_2("method_name") val methodName: String = "",
    @b_2("created_at") val createdAt: Long = 0L
) : Parcelable
