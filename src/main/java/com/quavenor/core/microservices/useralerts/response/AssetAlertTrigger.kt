package com.quavenor.core.microservices.useralerts.response

import json.JsonName

/**
 * One firing of a price alert: which alert ([id], the alert's id, as the alerts list matches
 * them), when (seconds) and at what value.
 */
data class AssetAlertTrigger(
    @JsonName("alert_id") val id: Long = -1,
    @JsonName("asset_id") val assetId: Int = -1,
    @JsonName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @JsonName("value") val value: Double? = null,
    @JsonName("created_at") val createdAtSec: Long = 0
)
