/*
 * Turns trade restriction data into a balance restriction whose display texts, action indicator
 * and KYC step are all read from the KYC restriction's action; with no action, the texts stay null
 * and the indicator and step are UNKNOWN.
 */
package com.quavenor.core.data.mediators

import com.quavenor.core.microservices.kyc.response.restriction.RequirementActionIndicator
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.core.data.repository.TradeRestrictionData

data class BalanceRestriction(
    val contentText: String?,
    val actionIndicator: RequirementActionIndicator,
    val docsStatusText: String?,
    val buttonText: String?,
    val kycStep: KycStepType
) {
    companion object {

        fun from(isReal: Boolean, data: TradeRestrictionData, hasInvoices: Boolean): BalanceRestriction? {
            with(data) {
                // Built only for a real balance with invoices whose KYC restriction exists and has
                // no restriction of its own; for example, isReal false falls through to null.
                kycRestriction?.takeIf { isReal && hasInvoices && it.restriction == null }?.let { kycRestriction ->
                    return BalanceRestriction(
                        contentText = kycRestriction.restrictionAction?.contentText(),
                        actionIndicator = kycRestriction.restrictionAction?.actionIndicator()
                            ?: RequirementActionIndicator.UNKNOWN,
                        docsStatusText = kycRestriction.restrictionAction?.docsStatusText(),
                        buttonText = kycRestriction.restrictionAction?.buttonText(),
                        kycStep = kycRestriction.restrictionAction?.kycStep() ?: KycStepType.UNKNOWN
                    )
                }
            }

            return null
        }
    }
}
