/*
 * Turns a cashier deposit method into its list row: the description is the limits text the mapper
 * formats for the chosen currency, and the row is locked exactly when the method is disabled.
 */
package methoditems

import com.quavenor.R
import com.quavenor.core.ResourceProvider
import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import com.quavenor.deposit.methods.MethodAdapterItem
import features.FeaturesProvider
import mappers.CashboxMapper

/**
 * Builds a deposit method row: the method's limits as its description, locked with the cashier's
 * reason when the method is disabled.
 */
class MethodItemFactory(
    val featuresProvider: FeaturesProvider,
    val methodMapper: CashboxMapper,
    val resourceProvider: ResourceProvider
) {

    /**
     * The lock reason is null for an enabled method; a disabled one shows the cashier's
     * disabledReason, or the generic unavailable string when that is null. The tag, selection,
     * KYC-restriction and fast-verification flags pass through unchanged.
     */
    fun create(
        item: CashboxItem,
        currency: CurrencyBilling,
        tag: PaymentMethodTag,
        isSelected: Boolean,
        isKycRestricted: Boolean,
        fastVerification: Boolean
    ): MethodAdapterItem = MethodAdapterItem(
        cashboxItem = item,
        description = methodMapper.limits(item, currency),
        isLocked = item.isDisabled,
        lockedReason = if (item.isDisabled) item.disabledReason ?: resourceProvider.getString(R.string.unavailable) else null,
        tag = tag,
        isSelected = isSelected,
        isKycRestricted = isKycRestricted,
        fastVerification = fastVerification
    )
}
