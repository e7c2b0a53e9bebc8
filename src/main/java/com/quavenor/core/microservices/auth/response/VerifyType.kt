package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName

/**
 * What a verification code confirms: a 2FA sign-in, the e-mail, the phone, or a password recovery.
 * toString gives the value sent to the auth service.
 */
enum class VerifyType(private val value: String) {
    @SerializedName("2fa") TWO_FA("2fa"),
    @SerializedName("email") EMAIL("email"),
    @SerializedName("phone") PHONE("phone"),
    @SerializedName("recover") RECOVER("recover");

    override fun toString(): String = value
}
