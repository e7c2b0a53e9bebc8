/*
 * Spacer row: inflates the space layout with null binding data, and bind ignores the item, so
 * every spacer row looks the same.
 */
package com.quavenor.generalsettings

import android.view.ViewGroup
import com.quavenor.generalsettings.databinding.ItemSettingsSpaceBinding

internal class SpaceViewHolder(parent: ViewGroup) :
    BindingViewHolder<ItemSettingsSpaceBinding, SettingItem>(
        ItemSettingsSpaceBinding::inflate,
        parent,
        null
    ) {
    override fun ItemSettingsSpaceBinding.bind(item: SettingItem) {
        // no op
    }
}
