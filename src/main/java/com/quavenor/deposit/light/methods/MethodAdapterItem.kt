/*
 * Row model for one payment method in the deposit list. It wraps a CashboxItem together with its
 * description, lock state and reason, tag, selection and verification flags. It is parcelable
 * through Parcelize and uses view type 0.
 */
package com.quavenor.deposit.light.methods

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
    var isSelected: Boolean,
    val isKycRestricted: Boolean,
    val fastVerification: Boolean
) : BaseMethodAdapterItem {

    /**
     * Shorter constructor for plain rows: no locked reason, tag OTHER, and both KYC restriction
     * and fast verification set to false.
     */
    constructor(
        cashboxItem: CashboxItem,
        description: String?,
        isLocked: Boolean,
        isSelected: Boolean
    ) : this(cashboxItem, description, isLocked, null, PaymentMethodTag.OTHER, isSelected, false, false)

    /**
     * The id comes from the cash box item, so two rows for the same item share an id. isSelected
     * is still mutable and, as a primary constructor property, part of equals and hashCode.
     */
    override val id: String =
            cashboxItem.uniqueId

    override val viewType: Int
        get() = 0

    override val stableId: Long
        get() = -1L

    override fun describeContents(): Int = 0

    override fun toString(): String =
        "MethodAdapterItem(" +
                "cashboxItem=$cashboxItem, " +
                "description=$description, " +
                "isLocked=$isLocked, " +
                "lockedReason=$lockedReason, " +
                "tag=$tag, " +
                "isSelected=$isSelected, " +
                "isKycRestricted=$isKycRestricted, " +
                "fastVerification=$fastVerification)"
}
