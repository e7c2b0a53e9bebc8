/*
 * Adapts a KYC requirement action into a parcelable documents warning: title and description come
 * from the action's header and content text, and it never reports progress.
 */
package com.quavenor.withdraw.verify

import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementAction
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DocWarning(val withdrawAction: KycRequirementAction) : VerificationWarning {

    override val type: VerificationWarningType
        get() = VerificationWarningType.DOCUMENTS_WARNING

    override val title: CharSequence
        get() = withdrawAction.headerText

    override val description: CharSequence
        get() = withdrawAction.contentText

    override val isInProgress: Boolean
        get() = false
}
