/*
 * Groups the features list returned for one identity, and both fields default to empty.
 */
package com.quavenor.core.microservices.features.response

import com.google.gson.annotations.SerializedName

data class FeaturesResponse(
    @SerializedName("identity")
    val identity: String = "",

    @SerializedName("features")
    val features: List<Feature> = emptyList()
)
