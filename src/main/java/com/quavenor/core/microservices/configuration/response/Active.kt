package com.quavenor.core.microservices.configuration.response

import com.quavenor.core.data.model.AssetType
import com.google.gson.annotations.SerializedName

/**
 * One entry of ActivesResponse; each field is read from its SerializedName key.
 */
data class Active(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("is_otc")
    val isOtc: Boolean,
    @SerializedName("type")
    val assetType: AssetType
)
