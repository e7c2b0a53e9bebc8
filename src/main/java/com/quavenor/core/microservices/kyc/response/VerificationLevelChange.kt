package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementsData

/** A change of the user's verification level: the new level and state, and the requirements that come with it. */
data class VerificationLevelChange(
    @SerializedName("verification_level") val verificationLevel: Int = 0,
    @SerializedName("verification_state") val verificationState: VerificationState = VerificationState.UNKNOWN,
    @SerializedName("requirements_data") val requirementsData: KycRequirementsData? = null
)
