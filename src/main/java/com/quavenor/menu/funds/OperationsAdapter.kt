/*
 * Maps funds list items to three row kinds: titles, operations and the balance row.
 * getItemViewType picks a code from the item's class, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder casts holder and item by that same code, so all three must agree.
 * The click listener is passed only to balance holders.
 */
package com.quavenor.menu.funds

import android.view.ViewGroup
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import unnamed.BalanceItem
import unnamed.BaseViewHolder
import unnamed.ClassNames
import unnamed.FundsListItem
import unnamed.OperationListItem
import unnamed.OperationViewHolder
import unnamed.Preconditions
import unnamed.TitleItem
import unnamed.TitleItemViewHolder
import unnamed.ViewUtils

class OperationsAdapter(
    val listener: BalanceViewHolder.ItemClickListener
) : IQAdapter<BaseViewHolder, FundsListItem>() {

    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is TitleItem -> 1
        is OperationListItem -> 2
        is BalanceItem -> 3
        else -> {
            Preconditions.reportError(
                "Unsupported itemViewType ${ClassNames.nameOf(getItem(position)::class)}"
            )
            // Unsupported items report an error and yield 0, which onCreateViewHolder passes to
            // unsupportedViewType.
            0
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The holder's type alone decides the casts; the item is not checked again.
        when (holder.itemViewType) {
            1 -> (holder as TitleItemViewHolder).bindItem(getItem(position) as TitleItem)
            // Operation rows receive only the wrapped operation, not the list item.
            2 -> (holder as OperationViewHolder).bindOperation((getItem(position) as OperationListItem).operation)
            3 -> (holder as BalanceViewHolder).bindItem(getItem(position) as BalanceItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        1 -> TitleItemViewHolder(TitleViewHolderInflater, parent, null)
        2 -> OperationViewHolder(ViewUtils.inflate(R.layout.operation_history_item, parent), this)
        3 -> BalanceViewHolder(listener, parent, this)
        else -> IQAdapter.unsupportedViewType(viewType)
    }

    companion object
}
