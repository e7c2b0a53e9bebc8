package mapping

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import com.quavenor.deposit.methods.MethodAdapterItem
import methoditems.MethodItemFactory

/**
 * Maps a cashbox item to its row on the deposit methods list: [enabled] marks the selected row,
 * [isVerificationRequired] a method that needs only the quick identity check, and [isAvailable]
 * the best-priced method, which no KYC restriction holds back.
 */
class CashboxItemMapper(val methodItemFactory: MethodItemFactory) {

    fun map(
        item: CashboxItem,
        currency: CurrencyBilling,
        tag: PaymentMethodTag,
        enabled: Boolean,
        isVerificationRequired: Boolean,
        isAvailable: Boolean
    ): MethodAdapterItem = methodItemFactory.create(
        item = item,
        currency = currency,
        tag = tag,
        isSelected = enabled,
        isKycRestricted = isVerificationRequired && !isAvailable,
        fastVerification = isVerificationRequired
    )
}
