package com.quavenor.insurance.data

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.DefaultValue

enum class InsuranceStatus {
    /**
     * Marked as the default value; also the status InsuranceResponse defaults to.
     */
    @DefaultValue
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
