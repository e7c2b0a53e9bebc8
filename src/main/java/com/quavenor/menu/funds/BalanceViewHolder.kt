/*
 * Renders the balance row of the funds list: a title, a subtitle that is hidden when empty, and
 * deposit and withdraw actions tied to the shown BalanceItem. Row-wide click handling and the
 * press effect are set once in init. The deposit and withdraw listeners are set again on every
 * bind. The nested ItemClickListener is the callback type the adapter passes in and this holder
 * keeps as listener.
 */
package com.quavenor.menu.funds

import android.view.ViewGroup
import com.quavenor.R
import unnamed.BalanceItem
import unnamed.BindingViewHolder
import unnamed.ClickAnimations
import unnamed.Constants
import unnamed.DepositClickListener
import unnamed.ItemOperationsHistoryBalanceBinding
import unnamed.ItemViewClickListener
import unnamed.WithdrawClickListener

class BalanceViewHolder(
    val listener: ItemClickListener,
    parent: ViewGroup,
    adapter: OperationsAdapter
) :
    BindingViewHolder<ItemOperationsHistoryBalanceBinding>(
        ItemOperationsHistoryBalanceBinding::inflate,
        parent,
        adapter
    ) {

    init {
        itemView.setOnClickListener(ItemViewClickListener(this, 1))
        with(binding.rootLayout) {
            ClickAnimations.applyPressEffect(this, 0.5f, 1.0f)
        }
    }

    override fun bind(binding: ItemOperationsHistoryBalanceBinding, item: Any) {
        // The cast assumes only BalanceItem reaches this holder; any other item throws
        // ClassCastException.
        val balance = item as BalanceItem

        with(binding) {
            with(balanceIcon) { setImageResource(R.drawable.ic_balance) }
            with(balanceTitle) { setText(balance.title) }
            with(balanceText) {
                text = balance.subtitle
                Constants.setVisible(this, balance.subtitle.isNotEmpty())
            }

            with(depositIcon) { setImageResource(R.drawable.ic_add) }
            with(depositTitle) { setText(R.string.deposit1) }
            with(depositContainer) {
                // Set on each bind, not in init, because a recycled holder may show a different
                // BalanceItem and the listener captures the current one.
                setOnClickListener(DepositClickListener(0, this@BalanceViewHolder, balance))
            }

            with(withdrawIcon) { setImageResource(R.drawable.ic_withdraw) }
            with(withdrawTitle) { setText(R.string.withdraw) }
            with(withdrawContainer) {
                setOnClickListener(WithdrawClickListener(0, this@BalanceViewHolder, balance))
            }
        }
    }

    /**
     * A fun interface, so a lambda would do, though FundsFragment passes an object expression.
     */
    fun interface ItemClickListener{
        fun onItemClick(fundsItemType: FundsItemType)
    }
}
