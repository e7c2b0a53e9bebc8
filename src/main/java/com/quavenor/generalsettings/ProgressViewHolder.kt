/*
 * Loading placeholder row: inflates the progress layout with null binding data, and bind ignores
 * the item, so every such row looks the same.
 */
package com.quavenor.generalsettings

import android.view.ViewGroup
import com.quavenor.generalsettings.databinding.ItemSettingsProgressBinding

internal class ProgressViewHolder(parent: ViewGroup) :
    BindingViewHolder<ItemSettingsProgressBinding, SettingItem>(
        ItemSettingsProgressBinding::inflate,
        parent,
        null
    ) {
    override fun ItemSettingsProgressBinding.bind(item: SettingItem) {
        // no op
    }
}
