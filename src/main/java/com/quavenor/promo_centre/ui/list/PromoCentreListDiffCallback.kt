/*
 * Diffs promo centre list items and adds a payload only for time changes.
 */
package com.quavenor.promo_centre.ui.list

import diff.BaseDiffCallback
import promocentreitems.PromoCentreListItem
import promocentreitems.PromoCentreTimeListItem

class PromoCentreListDiffCallback : BaseDiffCallback<PromoCentreListItem>() {

    /**
     * Yields IS_TIME_CHANGED_PAYLOAD when both items are time items whose time differs, for
     * example 10 versus 9; otherwise it returns null, including when the item type changes.
     */
    override fun getChangePayload(old: PromoCentreListItem, new: PromoCentreListItem): Any? {
        return if (
            old is PromoCentreTimeListItem &&
            new is PromoCentreTimeListItem &&
            old.time != new.time) {
            IS_TIME_CHANGED_PAYLOAD
        } else null
    }

    companion object {
        const val IS_TIME_CHANGED_PAYLOAD = "IS_TIME_CHANGED_PAYLOAD"
    }
}
