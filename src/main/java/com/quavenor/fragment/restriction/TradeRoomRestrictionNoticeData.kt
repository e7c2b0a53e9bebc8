/*
 * Holds the identifiers and display text of a trade-room restriction notice as a Parcelable value,
 * so it can be passed between Android components. Instances come from one of two factories: one
 * built from a KYC requirement, one from a KYC restriction.
 */
package com.quavenor.fragment.restriction

import android.os.Parcelable
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import kotlinx.parcelize.Parcelize

@Parcelize
data class TradeRoomRestrictionNoticeData(
    val requirementId: String?,
    val restrictionId: String?,
    val headerText: String,
    val contentText: String,
    val buttonText: String?,
    val actionText: String?,
    val section: KycStepType?
) : Parcelable {
    companion object {
        /**
         * Copies the requirement's fields directly. The restriction id and action text stay null,
         * because a requirement has neither.
         */
        fun from(requirement: KycRequirement) = TradeRoomRestrictionNoticeData(
            requirementId = requirement.requirementId,
            restrictionId = null,
            headerText = requirement.headerText,
            contentText = requirement.contentText,
            buttonText = requirement.buttonText,
            actionText = null,
            section = requirement.stepType
        )

        /**
         * Reads every text field from the restriction's optional action. With no action, the
         * header and content become empty strings and the other fields become null. The
         * restriction id is null when the restriction carries none.
         */
        fun from(restriction: KycRestriction) = TradeRoomRestrictionNoticeData(
            requirementId = null,
            restrictionId = restriction.restrictionId?.serverValue,
            headerText = restriction.action?.headerText ?: "",
            contentText = restriction.action?.contentText ?: "",
            buttonText = restriction.action?.buttonText,
            actionText = restriction.action?.actionText,
            section = restriction.action?.stepType
        )
    }
}
