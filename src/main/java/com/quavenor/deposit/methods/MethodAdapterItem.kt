/*
 * Wraps a cashbox item with display and lock state as a parcelable row of the method list,
 * identified by the cashbox item's unique id.
 */
package com.quavenor.deposit.methods

import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.CashboxItem
import com.quavenor.core.microservices.billing.response.deposit.cashboxitem.PaymentMethodTag
import kotlinx.parcelize.Parcelize

@Parcelize
data class MethodAdapterItem(
        val cashboxItem: CashboxItem,
        val description: String?,
        val isLocked: Boolean,
        val lockedReason: String?,
        val tag: PaymentMethodTag,
        val isSelected: Boolean,
        val isKycRestricted: Boolean,
        val fastVerification: Boolean
) : BaseMethodAdapterItem {
    /**
     * The initializer reads the value once, when the row is constructed.
     */
    val uniqueId: String = cashboxItem.uniqueId
    override val id: String
        get() = uniqueId
    override val viewType: Int
        get() = BaseMethodAdapterItem.TYPE_METHOD
}
