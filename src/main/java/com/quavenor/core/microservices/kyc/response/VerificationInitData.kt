/*
 * Holds the verification snapshot; the two wrappers may be null, and the derived lists hide that
 * from readers.
 */
package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementsData
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.restriction.KycRestrictionsData

/**
 * The user's verification data (get-verification-init-data): verification level and state, the
 * requirements to fulfil and the restrictions in force.
 */
data class VerificationInitData(
    @SerializedName("verification_level") val verificationLevel: Int = 0,
    @SerializedName("verification_state") val verificationState: VerificationState = VerificationState.UNKNOWN,
    @SerializedName("requirements_data") val requirementsData: KycRequirementsData? = null,
    @SerializedName("restrictions_data") val restrictionsData: KycRestrictionsData? = null
) {
    /**
     * A missing requirements_data, or a null list inside it, gives an empty list rather than null.
     */
    val requirements: List<KycRequirement>
        get() = requirementsData?.requirements.orEmpty()

    /**
     * Works the same way for restrictions: no restrictions_data gives an empty list, so callers
     * can iterate without checks.
     */
    val restrictions: List<KycRestriction>
        get() = restrictionsData?.restrictions.orEmpty()
}
