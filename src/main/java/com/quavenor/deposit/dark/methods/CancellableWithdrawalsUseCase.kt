/*
 * Holds item and selection state for cancellable withdrawals, plus a LiveEvent for results. A
 * static helper rebuilds an adapter list with one payout's cancellable flag changed and hands the
 * new list to a callback instead of returning it.
 */
package com.quavenor.deposit.dark.methods

import com.quavenor.deposit.dark.DepositDarkAnalytics
import com.quavenor.deposit.methods.BaseMethodAdapterItem
import com.quavenor.deposit.methods.CancellableWithdrawalItem
import livedata.LiveEvent
import state.StateMapper

class CancellableWithdrawalsUseCase(
    val analytics: DepositDarkAnalytics
) {

    var items: Any = emptyList<BaseMethodAdapterItem>()
    var selectedIds: LinkedHashSet<Long>? = null
    val resultEvents = LiveEvent<StateMapper>()

    companion object {
        val TAG: String = CancellableWithdrawalsUseCase::class.java.simpleName

        @JvmStatic
        fun setCancellableForId(
            isCancelled: Boolean,
            id: Long,
            list: List<BaseMethodAdapterItem>?,
            onBodyChangeListener: (list: ArrayList<BaseMethodAdapterItem>) -> Unit
        ) {
            // A null list skips the callback entirely. An empty list still invokes it, with an
            // empty ArrayList.
            list?.let { listSafe ->
                var cancellable = isCancelled
                val updatedItems = ArrayList<BaseMethodAdapterItem>(listSafe.size)
                listSafe.forEach { oldItem ->
                    var newItem = oldItem
                    // Every CancellableWithdrawalItem with a matching payoutId is replaced, so
                    // duplicates are all updated. All other items keep their original reference
                    // and position.
                    if (oldItem is CancellableWithdrawalItem && oldItem.payoutId == id) {
                        with(oldItem) {
                            // A new instance is built rather than changing the old one, copying
                            // every field except the cancellable flag.
                            newItem = CancellableWithdrawalItem(
                                amount, methodName, methodIconUrl, cancellable, payerId, payoutId
                            )
                        }
                    }
                    updatedItems.add(newItem)
                }
                onBodyChangeListener.invoke(updatedItems)
            }
        }
    }
}
