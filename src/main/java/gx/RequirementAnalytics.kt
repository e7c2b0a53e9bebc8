package gx

import com.quavenor.core.microservices.kyc.response.requirement.KycRequirementId

/** The analytics of the requirement bottom sheet. */
interface RequirementAnalytics {
    fun onRequirementShown(requirementId: KycRequirementId)
    fun onRequirementClicked(requirementId: KycRequirementId)
}
