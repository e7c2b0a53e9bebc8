package com.quavenor.cashback.data.models

import com.google.gson.annotations.SerializedName

/**
 * STATE_UNKNOWN is the only constant without a SerializedName name.
 */
enum class CashbackConditionsState {
    STATE_UNKNOWN,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("unavailable")
    UNAVAILABLE
}
