package com.quavenor.asset_info.adapters.info

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig

class InfoAssetDiffCallback : DiffConfig<InfoAssetItem>() {
    /**
     * Both positions must be title items for the check; any other pair goes to the base payload.
     */
    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        val oldItem = oldItems()[oldPosition] as? InfoAssetTitle
        val newItem = newItems()[newPosition] as? InfoAssetTitle
        if (oldItem != null && newItem != null) {
            val oldText = oldItem.text
            val newText = newItem.text
            // Payload 1 marks a title whose text appeared or disappeared
            if (oldText.isEmpty() && newText.isNotEmpty() || oldText.isNotEmpty() && newText.isEmpty()) {
                return 1
            }
        }
        // Titles whose text stays empty, or stays non-empty, fall through to the default payload.
        return super.getChangePayload(oldPosition, newPosition)
    }
}
