package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/** The trading volume a user needs before writing in the global chat. */
data class RequiredTradingVolume(
    @SerializedName("amount") val amount: Double? = null,
    @SerializedName("currency") val currency: String? = null
)
