package com.quavenor.core.microservices.kyc.response.requirement

import com.google.gson.annotations.SerializedName

/** The user's KYC requirements as the verification data lists them. */
data class KycRequirementsData(
    @SerializedName("requirements") val requirements: List<KycRequirement> = emptyList()
)
