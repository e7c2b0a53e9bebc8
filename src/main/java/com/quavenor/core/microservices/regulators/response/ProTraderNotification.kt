package com.quavenor.core.microservices.regulators.response

import com.google.gson.annotations.SerializedName

/**
 * Response notification for ProTrader feature
 *  example: {"show_notification":true}
 */
data class ProTraderNotification(
    @SerializedName("show_notification")
    val showNotification: Boolean
)
