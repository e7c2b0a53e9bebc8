package com.quavenor.asset_info.adapters.info

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig

class InfoAssetDiffCallback : DiffConfig<InfoAssetItem>() {
    /**
     * Both items must be titles for the check; any other pair goes to the base payload.
     */
    override fun getChangePayload(oldItem: InfoAssetItem, newItem: InfoAssetItem): Any? {
        if (oldItem is InfoAssetTitle && newItem is InfoAssetTitle) {
            val oldText = oldItem.text
            val newText = newItem.text
            // Payload 1 marks a title whose text appeared or disappeared
            if (oldText.isEmpty() && newText.isNotEmpty() || oldText.isNotEmpty() && newText.isEmpty()) {
                return 1
            }
        }
        // Titles whose text stays empty, or stays non-empty, fall through to the default payload.
        return super.getChangePayload(oldItem, newItem)
    }
}
