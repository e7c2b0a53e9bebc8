/*
 * Adapter row that wraps the expand entry. It takes its id from the entry's uniqueId and uses view
 * type 2, where method rows use 0.
 */
package com.quavenor.deposit.light.methods

import kotlinx.parcelize.Parcelize

@Parcelize
data class ExpandCryptoDepositsAdapterItem(val item: ExpandCryptoDepositsItem) : BaseMethodAdapterItem {

    override val id: String = item.uniqueId

    override val viewType: Int
        get() = 2

    override val stableId: Long
        get() = -1L

    override fun describeContents(): Int = 0

    override fun toString() = "ExpandCryptoDepositsAdapterItem(item=$item)"
}
