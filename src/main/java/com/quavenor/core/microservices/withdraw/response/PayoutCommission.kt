package com.quavenor.core.microservices.withdraw.response

import h6.b_2

/** Answer to get-payout-commission: the commission of a payout and the amount the user receives. */
data class PayoutCommission(
    @b_2("commission") val commission: Double = 0.0,
    @b_2("amount") val amount: Double = 0.0,
    @b_2("currency") val currency: String = ""
)
