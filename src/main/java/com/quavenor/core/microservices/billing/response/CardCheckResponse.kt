/*
 * Card check result holding an optional restriction id and billing restriction, each null when
 * absent.
 */
package com.quavenor.core.microservices.billing.response

import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId

data class CardCheckResponse(
    @h6.b_2("restriction_id")
    val restrictionId: RestrictionId? = null,

    @h6.b_2("billing_restriction_id")
    val billingRestriction: BillingRestriction? = null
)
