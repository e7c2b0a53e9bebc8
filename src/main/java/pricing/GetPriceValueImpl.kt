package pricing

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PayMethod
import com.quavenor.core.microservices.kyc.response.restriction.KycSectionConfig
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId

/**
 * What a deposit method row needs besides the method: whether it is the best-priced one
 * ([bestPriceIds], by unique id) and which KYC section a method's restriction asks for
 * ([sections], by restriction id).
 */
class GetPriceValueImpl(
    private val bestPriceIds: Set<String>,
    private val sections: Map<RestrictionId, KycSectionConfig>
) {

    fun isBestPrice(item: CashboxItem): Boolean = item.uniqueId in bestPriceIds

    /** The first of [method]'s restrictions that asks for a KYC section; null without a method. */
    fun kycRequirementFor(method: PayMethod?): KycRequirement? =
        method?.restrictionIds?.firstNotNullOfOrNull { id -> sections[id]?.let { KycRequirement(id, it) } }

    data class KycRequirement(val restrictionId: RestrictionId, val sectionConfig: KycSectionConfig)
}
