/*
 * States a KYC customer step can be in, read from the server's upper-case names.
 */
package com.quavenor.core.microservices.kyc.response.step

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** State of one KYC step for the user. */
enum class KycStepState {
    @SerializedName("NEW") NEW,
    @SerializedName("SKIPPED") SKIPPED,
    @SerializedName("PENDING") PENDING,
    @SerializedName("DECLINED") DECLINED,
    @SerializedName("PASSED") PASSED,

    /**
     * fetchCustomerStep treats every state but PASSED, including SKIPPED and UNKNOWN, as not yet
     * passed.
     */
    @DefaultEnumValue
    UNKNOWN
}
