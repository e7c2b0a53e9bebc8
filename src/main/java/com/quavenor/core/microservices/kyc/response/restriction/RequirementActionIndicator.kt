package com.quavenor.core.microservices.kyc.response.restriction

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** What the user's documents need next: to be sent, a fix after a decline, or nothing but waiting. */
enum class RequirementActionIndicator {
    @SerializedName("REQUIRED") REQUIRED,
    @SerializedName("DECLINED") DECLINED,
    @SerializedName("WAIT") WAIT,

    @DefaultEnumValue
    UNKNOWN
}
