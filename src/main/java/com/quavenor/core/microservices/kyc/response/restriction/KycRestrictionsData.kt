package com.quavenor.core.microservices.kyc.response.restriction

import com.google.gson.annotations.SerializedName

/** The account's KYC restrictions as the verification data lists them. */
data class KycRestrictionsData(
    @SerializedName("restrictions") val restrictions: List<KycRestriction> = emptyList()
)
