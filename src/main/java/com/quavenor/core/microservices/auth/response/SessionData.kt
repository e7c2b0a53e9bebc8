/*
 * Gson-mapped record of one session; every field has a default, so missing JSON keys keep those
 * values.
 */
package com.quavenor.core.microservices.auth.response

import com.quavenor.config.Platform
import com.google.gson.annotations.SerializedName

/**
 * userId is private, so code outside this class cannot read it.
 */
data class SessionData(
    @SerializedName("user_id") private val userId: Long = 0L,
    @SerializedName("modified") val modified: Long = 0L,
    @SerializedName("platform") val platform: Platform = Platform.UNKNOWN,
    @SerializedName("ip") val ip: String = "",
    @SerializedName("user_agent") val userAgent: String = ""
)
