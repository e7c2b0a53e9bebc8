package com.quavenor.core.microservices.chat.response

import h6.b_2

/** The trading volume a user needs before writing in the global chat. */
data class RequiredTradingVolume(
    @b_2("amount") val amount: Double? = null,
    @b_2("currency") val currency: String? = null
)
