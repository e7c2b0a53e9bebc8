package com.quavenor.core.microservices.withdraw.response

import android.os.Parcelable
import h6.b_2
import kotlinx.parcelize.Parcelize

/**
 * Amount limits of a payout method in the balance currency: the bounds, the number of decimals
 * an amount may have ([precision], also [scale]) and the amount suggested by default.
 */
@Parcelize
data class PayoutCashboxMethodLimitsV2(
    @b_2("min") val min: Double = 0.0,
    @b_2("max") val max: Double = Double.MAX_VALUE,
    @b_2("precision") val precision: Int = 2,
    @b_2("default_amount") val defaultAmount: Double? = null
) : Parcelable {
    val scale: Int
        get() = precision
}
