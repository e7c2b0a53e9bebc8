package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A payout the user asked for that is not finished yet. */
@Parcelize
data class PayoutInProgressV2(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = "",
    @SerializedName("method_name") val methodName: String = "",
    @SerializedName("created_at") val createdAt: Long = 0L
) : Parcelable
