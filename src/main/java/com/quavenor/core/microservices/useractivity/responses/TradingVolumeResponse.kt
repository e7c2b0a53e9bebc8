package com.quavenor.core.microservices.useractivity.responses

import json.JsonName

/**
 * Unlike the alert models, neither field here has a default value.
 */
data class TradingVolumeResponse(
    @JsonName("user_id") val userId: Long,
    @JsonName("trading_volume") val volume: Double
)
