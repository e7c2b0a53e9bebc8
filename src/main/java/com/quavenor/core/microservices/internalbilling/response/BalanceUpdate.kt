package com.quavenor.core.microservices.internalbilling.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** A balance as the created/changed events report it. */
data class BalanceUpdate(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("user_id") val userId: Long = -1L,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("amount") val amount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("enrolled_amount") val enrolledAmount: BigDecimal = BigDecimal.ZERO,
    @SerializedName("currency") val currency: String = ""
) {
    companion object {
        /** No update: the value a changed event without a balance reads as. */
        @JvmField
        val EMPTY = BalanceUpdate()
    }
}
