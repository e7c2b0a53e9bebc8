package com.quavenor.core.microservices.configuration.response

import com.quavenor.core.data.model.AssetType
import json.JsonField

/**
 * One entry of ActivesResponse; each field is read from its JsonField key.
 */
data class Active(
    @JsonField("id")
    val id: Int,
    @JsonField("name")
    val name: String,
    @JsonField("is_otc")
    val isOtc: Boolean,
    @JsonField("type")
    val assetType: AssetType
)
