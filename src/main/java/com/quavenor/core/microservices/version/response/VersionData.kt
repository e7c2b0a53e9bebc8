package com.quavenor.core.microservices.version.response

import h6.b_2

/**
 * Both fields default to null and are mutable, so check before comparing.
 */
data class VersionData(
        @b_2("current")
        var current: Int? = null,
        @b_2("min")
        var min: Int? = null
)
