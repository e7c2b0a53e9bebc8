/*
 * Gson model of an asset-alert change notice: the AssetAlert fields plus a reason telling whether
 * the alert was created, updated or deleted.
 */
package com.quavenor.core.microservices.useralerts.response

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

data class AssetAlertChanged(
    @SerializedName("id") val id: Long = -1,
    @SerializedName("user_id") val userId: Long = -1,
    @SerializedName("asset_id") val assetId: Int = -1,
    @SerializedName("instrument_types") val instrumentTypes: List<InstrumentType> = listOf(InstrumentType.UNKNOWN),
    @SerializedName("type") val type: AssetAlertType = AssetAlertType.UNKNOWN,
    @SerializedName("value") val value: Double? = null,
    @SerializedName("activations") val activations: Int = 1,
    @SerializedName("created_at") val createdAtSec: Long = 0,
    @SerializedName("reason") val reason: Reason = Reason.UNKNOWN,
) {

    enum class Reason {
        @SerializedName("created") CREATED,
        @SerializedName("updated") UPDATED,
        @SerializedName("deleted") DELETED,
        @DefaultEnumValue UNKNOWN
    }

}
