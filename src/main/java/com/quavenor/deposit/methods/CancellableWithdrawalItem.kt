/*
 * Describes a parcelable withdrawal row that carries a cancelling-in-progress flag.
 */
package com.quavenor.deposit.methods

import kotlinx.parcelize.Parcelize

@Parcelize
data class CancellableWithdrawalItem(
    val amount: String,
    val methodName: String,
    val methodIconUrl: String,
    val isCancellingProgress: Boolean,
    val payerId: String?,
    val payoutId: Long
) : BaseMethodAdapterItem {

    /**
     * The id is the payout id as text; for example, 42 becomes "42".
     */
    override val id: String
        get() = payoutId.toString()

    override val viewType: Int
        get() = BaseMethodAdapterItem.TYPE_CANCELLABLE_WITHDRAWAL
}
