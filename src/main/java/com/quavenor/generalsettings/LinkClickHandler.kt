package com.quavenor.generalsettings

import com.quavenor.core.util.link.Link
import linkspan.LinkSpans

/** A tap on the margin row's link opens the row's address through the holder's callback. */
internal class LinkClickHandler(
    private val holder: MarginItemViewHolder,
    private val item: MarginSettingItem
) : LinkSpans.OnLinkClick {
    override fun onLinkClick(link: Link) {
        holder.callback.onLinkClick(item.linkUrl ?: link.url)
    }
}
