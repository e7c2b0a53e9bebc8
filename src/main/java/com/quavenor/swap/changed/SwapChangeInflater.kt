/*
 * Inflates the swap-changed item layout and binds it, serving as the three-argument inflate
 * function.
 */
package com.quavenor.swap.changed

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavenor.R
import swapbinding.SwapChangedBinding

internal object SwapChangeInflater : (LayoutInflater, ViewGroup, Boolean) -> SwapChangedBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attach: Boolean): SwapChangedBinding {
        // The parent only supplies layout params here; the view is added to it manually when
        // attach is true.
        val layout = inflater.inflate(R.layout.item_swap_changed, parent, false).apply {
            if (attach) parent.addView(this)
        }
        return SwapChangedBinding.bind(layout)
    }
}
