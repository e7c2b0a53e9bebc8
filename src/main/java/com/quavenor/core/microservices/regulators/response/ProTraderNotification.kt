package com.quavenor.core.microservices.regulators.response

import serialization.JsonName

/**
 * Response notification for ProTrader feature
 *  example: {"show_notification":true}
 */
data class ProTraderNotification(
    @JsonName("show_notification")
    val showNotification: Boolean
)
