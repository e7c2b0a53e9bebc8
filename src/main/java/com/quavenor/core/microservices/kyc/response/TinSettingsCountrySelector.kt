package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName

/** The country whose tax id is asked for, and whether the user may pick another one. */
data class TinSettingsCountrySelector(
    @SerializedName("country_id") val countryId: Long = 0L,
    @SerializedName("is_editable") val isEditable: Boolean = true,
    @SerializedName("country_ids") val countryIds: List<Long>? = null
)
