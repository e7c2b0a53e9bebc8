/*
 * Account status values. UNAVAILABLE serves both "unavailable" and the default-marked fallback.
 */
package com.quavenor.islamic.data

import com.quavenor.core.util.DefaultEnumValue as DefaultValue
import com.google.gson.annotations.SerializedName

enum class IslamicAccountStatus {

    @SerializedName("enabled")
    ENABLED,

    @SerializedName("disabled")
    DISABLED,

    @SerializedName("unavailable")
    @DefaultValue
    UNAVAILABLE
}
