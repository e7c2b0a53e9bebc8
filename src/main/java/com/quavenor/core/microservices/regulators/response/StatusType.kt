/*
 * Gson turns each lower-case JSON string into its constant; UNKNOWN has no JSON name and carries
 * the DefaultEnumValue mark.
 */
package com.quavenor.core.microservices.regulators.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** State of a pro-trader application. */
enum class StatusType {
    @SerializedName("new") NEW,
    @SerializedName("in_review") IN_REVIEW,
    @SerializedName("approved") APPROVED,
    @SerializedName("declined") DECLINED,

    @DefaultEnumValue
    UNKNOWN
}
