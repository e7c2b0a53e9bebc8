package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.DefaultEnumValue
import json.JsonName

/**
 * Same fields and defaults as AssetAlert, plus the reason the alert changed.
 */
data class AssetAlertChanged(
    @JsonName("id") val id: Long = -1,
    @JsonName("user_id") val userId: Long = -1,
    @JsonName("asset_id") val assetId: Int = -1,
    @JsonName("instrument_types") val instrumentTypes: List<InstrumentType> = listOf(InstrumentType.UNKNOWN),
    @JsonName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @JsonName("value") val value: Double? = null,
    @JsonName("activations") val activations: Int = 1,
    @JsonName("created_at") val createdAtSec: Long = 0,
    @JsonName("reason") val reason: Reason = Reason.UNKNOWN,
) {

    /**
     * UNKNOWN is marked as the fallback and is also the default when reason is absent.
     */
    enum class Reason {
        @JsonName("created") CREATED,
        @JsonName("updated") UPDATED,
        @JsonName("deleted") DELETED,
        @DefaultEnumValue UNKNOWN
    }

}
