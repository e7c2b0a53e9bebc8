package com.quavenor.portfolio.component.data.open

/**
 * A group header of the compact portfolio's open list. [loaded] groups fetch their rows on expand;
 * the others carry their [children], which the list inserts right after the header.
 */
interface OpenGroupItem : OpenAdapterItem {
    val loaded: Boolean

    fun children(): List<OpenAdapterItem>?
}
