package com.quavenor.core.microservices.fininfo.response

import h6.b_2

/**
 * "active" is the query's root field and lands in asset.
 */
data class ConditionsData(
    @b_2("active")
    val asset: ConditionsAsset,
)
