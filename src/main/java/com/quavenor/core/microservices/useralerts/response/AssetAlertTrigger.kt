package com.quavenor.core.microservices.useralerts.response

import com.google.gson.annotations.SerializedName

/**
 * One firing of a price alert: which alert ([id], the alert's id, as the alerts list matches
 * them), when (seconds) and at what value.
 */
data class AssetAlertTrigger(
    @SerializedName("alert_id") val id: Long = -1,
    @SerializedName("asset_id") val assetId: Int = -1,
    @SerializedName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("created_at") val createdAtSec: Long = 0
)
