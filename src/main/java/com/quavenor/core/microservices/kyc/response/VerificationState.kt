package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** How urgent the user's verification is, for the menu warning. */
enum class VerificationState {
    @SerializedName("IMPORTANT") IMPORTANT,
    @SerializedName("WAITING") WAITING,
    @SerializedName("NEED_ADDITIONAL_ACTION") NEED_ADDITIONAL_ACTION,
    @SerializedName("VERIFIED") VERIFIED,

    @DefaultEnumValue
    UNKNOWN
}
