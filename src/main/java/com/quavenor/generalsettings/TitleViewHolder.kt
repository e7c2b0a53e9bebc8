/*
 * Section heading row: inflates the title layout with null binding data and, on each bind, sets
 * only the title text from the item.
 */
package com.quavenor.generalsettings

import android.view.ViewGroup
import com.quavenor.generalsettings.databinding.ItemSettingsTitleBinding

internal class TitleViewHolder(parent: ViewGroup)
    : BindingViewHolder<ItemSettingsTitleBinding, TitleSettingItem>(ItemSettingsTitleBinding::inflate, parent, null) {
    override fun ItemSettingsTitleBinding.bind(item: TitleSettingItem) {
        title.setText(item.title)
    }
}
