/*
 * Cashback condition states read from the JSON strings "available" and "unavailable".
 * STATE_UNKNOWN is the response default.
 */
package com.quavenor.core.microservices.cashback.response

import com.google.gson.annotations.SerializedName

enum class CashbackConditionsState {
    STATE_UNKNOWN,

    @SerializedName("available")
    AVAILABLE,

    @SerializedName("unavailable")
    UNAVAILABLE
}
