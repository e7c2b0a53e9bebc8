/*
 * Holds the current and minimum version numbers, both mutable and null until they are set.
 */
package com.quavenor.core.microservices.version.response

import com.google.gson.annotations.SerializedName

data class VersionData(
        @SerializedName("current")
        var current: Int? = null,
        @SerializedName("min")
        var min: Int? = null
)
