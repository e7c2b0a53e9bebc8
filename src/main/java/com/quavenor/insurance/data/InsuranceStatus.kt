/*
 * Lists the insurance states under their lowercase wire names, with UNDEFINED marked as the
 * default value.
 */
package com.quavenor.insurance.data

import com.quavenor.core.util.DefaultEnumValue
import com.google.gson.annotations.SerializedName

enum class InsuranceStatus {
    /**
     * Also serves as the default status in InsuranceResponse.
     */
    @DefaultEnumValue
    @SerializedName("undefined")
    UNDEFINED,
    @SerializedName("available")
    AVAILABLE,
    @SerializedName("assigned")
    ASSIGNED,
    @SerializedName("unavailable")
    UNAVAILABLE,
    @SerializedName("paid")
    PAID
}
