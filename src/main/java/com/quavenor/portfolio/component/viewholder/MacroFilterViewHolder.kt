/*
 * Binds one FilterItem into an inflated macro filter row. The icon is set from the item, or
 * cleared when its icon is 0. The title gets the item's text and resolved color. The root's tag is
 * set to the resolved test-tag string.
 */
package com.quavenor.portfolio.component.viewholder

import android.view.ViewGroup
import com.quavenor.R
import com.quavenor.core.ext.color
import com.quavenor.core.ext.drawable
import com.quavenor.core.ext.inflate
import com.quavenor.portfolio.component.data.FilterItem
import databinding.MacroFilterItemBinding

class MacroFilterViewHolder(parent: ViewGroup) :
    BaseViewHolder<MacroFilterItemBinding>(parent.inflate(R.layout.portfolio_macro_filter_item)) {

    /**
     * The bound flag is set before the views are filled.
     */
    override var bound by bindable { item: FilterItem ->
        this.isBound = true

        // Passing null clears the image, so a recycled row never keeps an earlier item's icon.
        binding.icon.setImageDrawable(
            if (item.icon != 0) {
                binding.drawable(item.icon)
            } else {
                null
            }
        )

        binding.title.apply {
            setText(item.text)
            setTextColor(binding.color(item.color))
        }

        // The tag holds the resolved string, not the resource id.
        binding.root.tag = itemView.resources.getString(item.testTag)
    }
}
