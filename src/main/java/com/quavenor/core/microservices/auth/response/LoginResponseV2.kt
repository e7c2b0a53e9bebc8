package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName

/**
 * Answer of the auth service to login, registration, trial, social and recovery calls: a result
 * code and, for failures, the server's message.
 */
data class LoginResponseV2(
    @SerializedName("code") val code: AuthCode = AuthCode.UNKNOWN,
    @SerializedName("message") val message: String? = null,
    @SerializedName("ssid") val ssid: String? = null
)
