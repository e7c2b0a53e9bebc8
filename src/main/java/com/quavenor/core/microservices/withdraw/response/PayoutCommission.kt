package com.quavenor.core.microservices.withdraw.response

import com.google.gson.annotations.SerializedName

/** Answer to get-payout-commission: the commission of a payout and the amount the user receives. */
data class PayoutCommission(
    @SerializedName("commission") val commission: Double = 0.0,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("currency") val currency: String = ""
)
