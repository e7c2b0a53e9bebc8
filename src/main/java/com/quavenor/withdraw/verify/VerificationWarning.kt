package com.quavenor.withdraw.verify

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementAction
import kotlinx.android.parcel.Parcelize

/** What a verification warning is about. */
enum class VerificationWarningType {
    KYC_WARNING,
    DOCUMENTS_WARNING
}

/**
 * A warning that blocks a withdrawal method until the account is verified: its kind, title and
 * text, and whether the verification it asks for is already under review.
 */
interface VerificationWarning : Parcelable {
    val type: VerificationWarningType
    val title: CharSequence
    val description: CharSequence
    val isInProgress: Boolean
}

/** A KYC requirement that blocks the method; [requirementAction] leads to the step to pass. */
@Parcelize
data class KycWarning(
    override val title: CharSequence,
    override val description: CharSequence,
    val requirementAction: KycRequirementAction?,
    override val isInProgress: Boolean
) : VerificationWarning {
    override val type: VerificationWarningType
        get() = VerificationWarningType.KYC_WARNING
}
