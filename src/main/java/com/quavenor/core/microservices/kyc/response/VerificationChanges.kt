package com.quavenor.core.microservices.kyc.response

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionChangeType

/** The user's new verification level and state (the verification-level-changed event). */
data class VerificationLevelChange(
    @SerializedName("verification_level") val verificationLevel: Int = 0,
    @SerializedName("verification_state") val verificationState: VerificationState = VerificationState.UNKNOWN,
)

/** A restriction added to, removed from or changed on the account (the restriction-changed event). */
data class RestrictionChange(
    @SerializedName("change_type") val changeType: RestrictionChangeType? = null,
    @SerializedName("restriction") val restriction: KycRestriction = KycRestriction(),
)
