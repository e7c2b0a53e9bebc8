package com.quavenor.core.microservices.auth.response

import h6.b_2

enum class VerifyMethod {

    @b_2("sms")
    SMS,

    @b_2("email")
    EMAIL,

    @b_2("push")
    PUSH,

    @b_2("2fa")
    TWO_FA;

    /**
     * These strings must match the b_2 names above; for example, TWO_FA gives "2fa".
     */
    override fun toString(): String = when (this) {
        SMS -> "sms"
        EMAIL -> "email"
        PUSH -> "push"
        TWO_FA -> "2fa"
    }
}
