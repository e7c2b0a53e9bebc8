/*
 * Binds a pending option order row. The constructor wires click listeners for the row, the
 * content, and the cancel, share and edit buttons, and gives the three buttons a press animation.
 * refreshCancelState swaps the cancel button's text for a progress indicator while the order id is
 * among the portfolio's pending ids.
 */
package com.quavenor.portfolio.component.viewholder.pending

import androidx.core.view.isVisible
import bindings.PendingItemBinding
import clicks.RowClickListener
import com.quavenor.portfolio.component.data.pending.PendingItem
import com.quavenor.portfolio.fragment.MicroPortfolioDelegate
import feedback.TouchFeedback
import pendingholders.CancelClickListener
import pendingholders.EditClickListener
import pendingholders.ItemClickListener
import pendingholders.PendingViewHolder
import pendingholders.ShareClickListener
import pendingitems.PendingOptionItem

class MicroOptionsPendingItemViewHolder(val binding: PendingItemBinding, val pendingPositionsPage: MicroPortfolioDelegate) :
        PendingViewHolder(binding.root, pendingPositionsPage) {
    /**
     * Assigned from outside; while it is null, refreshCancelState leaves the views unchanged.
     */
    var pendingItem: PendingOptionItem? = null

    init {
        binding.root.setOnClickListener(RowClickListener(this, 1))
        binding.content.apply {
            root.setOnClickListener(ItemClickListener(this@MicroOptionsPendingItemViewHolder, 0))
            pendingCancelBtn.apply {
                TouchFeedback.setPressAnimation(this, 0.5f, 0.95f)
                setOnClickListener(CancelClickListener(this@MicroOptionsPendingItemViewHolder, 0))
            }
            pendingShareBtn.apply {
                TouchFeedback.setPressAnimation(this, 0.5f, 0.95f)
                setOnClickListener(ShareClickListener(this@MicroOptionsPendingItemViewHolder))
            }
            pendingEditBtn.apply {
                TouchFeedback.setPressAnimation(this, 0.5f, 0.95f)
                setOnClickListener(EditClickListener(this@MicroOptionsPendingItemViewHolder, 0))
            }
        }
    }

    override fun onRecycle() {
    }

    override fun refreshCancelState() {
        val item: PendingItem = pendingItem ?: return
        // True when the portfolio lists this order id as pending, so exactly one of the text or
        // the progress indicator is visible.
        val pending = item.isPending()
        binding.content.apply {
            pendingCancelBtnText.isVisible = !pending
            pendingCancelBtnProgress.isVisible = pending
        }
    }
}
