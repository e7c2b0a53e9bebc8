package com.quavenor.core.microservices.auth.response

import h6.b_2

/**
 * Only code is required; ttl falls back to 0 and the strings to null.
 */
class VerifyResponse(
    @b_2("code") val code: AuthCode,
    @b_2("token") val token: String? = null,
    @b_2("ssid") private val ssid: String? = null,
    @b_2("identifier") val identifier: String? = null,
    @b_2("ttl") val ttl: Long = 0L,
    @b_2("message") val message: String? = null
)
