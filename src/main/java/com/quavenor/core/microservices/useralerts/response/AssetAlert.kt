/*
 * Gson model of a user's asset alert; the nested Response wraps a total count and a list of
 * records.
 */
package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.data.model.InstrumentType
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; fields absent
 * from the JSON then keep these values, such as -1 for ids and UNKNOWN for type.
 */
data class AssetAlert(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("user_id") val userId: Long = -1,
    @SerializedName("asset_id") val assetId: Int = -1,
    @SerializedName("instrument_types") val instrumentTypes: List<InstrumentType> = listOf(InstrumentType.UNKNOWN),
    @SerializedName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("activations") val activations: Int = 1,
    @SerializedName("created_at") val createdAtSec: Long = 0,
) {
    data class Response(
        @SerializedName("total") val total: Int = 0,
        @SerializedName("records") val records: List<AssetAlert> = emptyList(),
    )
}
