package com.quavenor.core.microservices.auth.response

import com.google.gson.annotations.SerializedName

enum class VerifyMethod {

    @SerializedName("sms")
    SMS,

    @SerializedName("email")
    EMAIL,

    @SerializedName("push")
    PUSH,

    @SerializedName("2fa")
    TWO_FA;

    /**
     * These strings must match the SerializedName names above; for example, TWO_FA gives "2fa".
     */
    override fun toString(): String = when (this) {
        SMS -> "sms"
        EMAIL -> "email"
        PUSH -> "push"
        TWO_FA -> "2fa"
    }
}
