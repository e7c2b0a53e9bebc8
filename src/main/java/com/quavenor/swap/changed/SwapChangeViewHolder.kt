/*
 * This view holder inflates through SwapChangeInflater and, on bind, copies the item's before,
 * after and size values into the three text views.
 */
package com.quavenor.swap.changed

import android.view.ViewGroup
import items.SwapChangeItem
import swapbinding.SwapChangedBinding
import viewholders.BindingViewHolder

class SwapChangeViewHolder(parent: ViewGroup) : BindingViewHolder<SwapChangeItem, SwapChangedBinding>(SwapChangeInflater, parent, null) {
    override fun SwapChangedBinding.bind(item: SwapChangeItem) {
        tvBefore.setText(item.before)
        tvAfter.setText(item.after)
        tvSize.setText(item.size)
    }
}
