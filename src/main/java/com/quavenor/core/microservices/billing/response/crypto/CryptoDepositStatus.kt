/*
 * Gson reads a crypto deposit's status string into one of these constants by SerializedName.
 */
package com.quavenor.core.microservices.billing.response.crypto

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultEnumValue

/** State of a crypto deposit. */
enum class CryptoDepositStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("success") SUCCESS,
    @SerializedName("failed") FAILED,

    /**
     * Unlike the other three, UNKNOWN has no lowercase JSON name.
     */
    @DefaultEnumValue
    UNKNOWN
}
