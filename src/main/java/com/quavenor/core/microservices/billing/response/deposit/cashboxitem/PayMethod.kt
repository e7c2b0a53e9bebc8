/*
 * Adds limits, processing time and restriction data to CashboxItem; members with getters derive
 * from other members, so an implementer must supply only the abstract ones.
 */
package com.quavenor.core.microservices.billing.response.deposit.cashboxitem

import com.quavenor.core.microservices.billing.response.deposit.Limit
import com.quavenor.core.microservices.billing.response.deposit.ProcessingTimeV5
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId

interface PayMethod : CashboxItem {

    val processingTime: ProcessingTimeV5?

    val amlRestriction: BillingAmlRestriction?

    val enabled: Boolean?
        get() = null

    val limits: HashMap<String, Limit>?

    val amounts: Map<String, Double>?
        get() = null

    val amlLimits: HashMap<String, Double>?
        get() = amlRestriction?.limits

    /**
     * Only the first entry feeds restrictionId; a null or empty list gives null.
     */
    val restrictionIds: List<RestrictionId>?

    val restrictionId: String?
        get() = restrictionIds?.firstOrNull()?.serverValue

    val timestamp: Long
}
