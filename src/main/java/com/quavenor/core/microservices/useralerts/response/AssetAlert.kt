package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.data.model.InstrumentType
import json.JsonName

/**
 * Defaults cover missing JSON fields: -1 ids, UNKNOWN type and instrument, null value, one
 * activation, zero creation time.
 */
data class AssetAlert(
    @JsonName("id") val id: Long = -1,
    @JsonName("user_id") val userId: Long = -1,
    @JsonName("asset_id") val assetId: Int = -1,
    @JsonName("instrument_types") val instrumentTypes: List<InstrumentType> = listOf(InstrumentType.UNKNOWN),
    @JsonName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @JsonName("value") val value: Double? = null,
    @JsonName("activations") val activations: Int = 1,
    @JsonName("created_at") val createdAtSec: Long = 0,
) {
    /**
     * Missing fields give a zero total and an empty records list.
     */
    data class Response(
        @JsonName("total") val total: Int = 0,
        @JsonName("records") val records: List<AssetAlert> = emptyList(),
    )
}
