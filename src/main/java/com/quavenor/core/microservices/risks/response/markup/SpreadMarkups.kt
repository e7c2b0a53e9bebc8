package com.quavenor.core.microservices.risks.response.markup

import com.google.gson.annotations.SerializedName

/**
 * Answer to get-spread-markups and the spread-markups-changed event: the markups of each asset and
 * leverage.
 */
data class SpreadMarkups(
    @SerializedName("items") val items: List<Entry> = emptyList()
) {
    /** The markups by asset and leverage. A repeated key keeps the last entry. */
    val markups: Map<MarkupKey, ActiveMarkups>
        get() = items.associate { MarkupKey(it.assetId, it.leverage) to ActiveMarkups(it.markups) }

    /** The markups of one asset at one leverage. */
    data class Entry(
        @SerializedName("active_id") val assetId: Int = -1,
        @SerializedName("leverage") val leverage: Int = 0,
        @SerializedName("markups") val markups: List<ActiveMarkups.Item> = emptyList()
    )
}
