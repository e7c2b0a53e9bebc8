package com.quavenor.core.microservices.features.response

import h6.b_2

data class FeaturesResponse(
    @b_2("identity")
    val identity: String = "",

    @b_2("features")
    val features: List<Feature> = emptyList()
)
