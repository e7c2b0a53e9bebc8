/*
 * Maps the reply's "active" object to the property asset.
 */
package com.quavenor.core.microservices.fininfo.response

import com.google.gson.annotations.SerializedName

data class ConditionsData(
    @SerializedName("active")
    val asset: ConditionsAsset,
)
