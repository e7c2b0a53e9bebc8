/*
 * Maps a verification reply. Only the AuthCode is required; token, identifier and message may be
 * null, and ttl falls back to 0. ssid is private.
 */
package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName

class VerifyResponse(
    @SerializedName("code") val code: AuthCode,
    @SerializedName("token") val token: String? = null,
    @SerializedName("ssid") private val ssid: String? = null,
    @SerializedName("identifier") val identifier: String? = null,
    @SerializedName("ttl") val ttl: Long = 0L,
    @SerializedName("message") val message: String? = null
)
