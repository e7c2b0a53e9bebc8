package com.quavenor.core.microservices.kyc.response.restriction

import com.google.gson.annotations.SerializedName

/** A change of one of the user's restrictions: added, removed or updated. */
data class RestrictionDataChange(
    @SerializedName("change_type") val changeType: RestrictionChangeType? = null,
    @SerializedName("restriction") val restriction: KycRestriction? = null
)
