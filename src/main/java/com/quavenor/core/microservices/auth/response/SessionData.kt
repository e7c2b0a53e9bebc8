package com.quavenor.core.microservices.auth.response

import com.quavenor.config.Platform
import h6.b_2

/**
 * Each field defaults to zero, empty or Platform.UNKNOWN when built without it.
 */
data class SessionData(
    @b_2("user_id") private val userId: Long = 0L,
    @b_2("modified") val modified: Long = 0L,
    @b_2("platform") val platform: Platform = Platform.UNKNOWN,
    @b_2("ip") val ip: String = "",
    @b_2("user_agent") val userAgent: String = ""
)
