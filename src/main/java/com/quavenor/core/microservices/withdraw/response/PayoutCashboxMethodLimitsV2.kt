package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Amount limits of a payout method in the balance currency: the bounds, the number of decimals
 * an amount may have ([precision], also [scale]) and the amount suggested by default.
 */
@Parcelize
data class PayoutCashboxMethodLimitsV2(
    @SerializedName("min") val min: Double = 0.0,
    @SerializedName("max") val max: Double = Double.MAX_VALUE,
    @SerializedName("precision") val precision: Int = 2,
    @SerializedName("default_amount") val defaultAmount: Double? = null
) : Parcelable {
    val scale: Int
        get() = precision
}
