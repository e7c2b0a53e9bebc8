package com.quavenor.core.microservices.useralerts.response

import json.JsonName

/** One firing of a price alert: which alert, when (seconds) and at what value. */
data class AssetAlertTrigger(
    @JsonName("id") val id: Long = -1,
    @JsonName("alert_id") val alertId: Long = -1,
    @JsonName("asset_id") val assetId: Int = -1,
    @JsonName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @JsonName("value") val value: Double? = null,
    @JsonName("triggered_at") val triggeredAtSec: Long = 0
) {
    /** When it fired (seconds), the name the alerts list sorts by. */
    val createdAtSec: Long get() = triggeredAtSec
}
