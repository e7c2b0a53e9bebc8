package com.quavenor.instrument.expirations.binary

import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration

/** One row of the binary/turbo expiration list. */
sealed interface ExpirationListItem {

    /** The expiration the row stands for; none for a group row. */
    val expiration: TradingExpiration?

    val isSelected: Boolean

    fun select(): ExpirationListItem

    fun deselect(): ExpirationListItem
}

/**
 * An expiration: its time as [text], and [maxInterval], the span (ms) of the whole list, against
 * which the row shows how far off it is.
 */
data class ExpirationItem(
    override val expiration: TradingExpiration,
    override val isSelected: Boolean,
    val text: String,
    val maxInterval: Long
) : ExpirationListItem {
    override fun select() = copy(isSelected = true)
    override fun deselect() = copy(isSelected = false)
}

/** A special expiration (end of day, week...) under its date. */
data class ExpirationHeader(
    override val expiration: TradingExpiration,
    val date: String,
    override val isSelected: Boolean
) : ExpirationListItem {
    override fun select() = copy(isSelected = true)
    override fun deselect() = copy(isSelected = false)
}

/** The expirations of one hour, [title] "from–to"; its expirations follow it while [isExpanded]. */
data class GroupItem(
    val expirations: List<TradingExpiration>,
    val isExpanded: Boolean,
    val id: String,
    val title: String
) : ExpirationListItem {

    override val expiration: TradingExpiration?
        get() = null

    override val isSelected: Boolean
        get() = false

    override fun select() = this

    override fun deselect() = this

    companion object {
        /** The same expirations give the same id, so a group stays expanded across rebuilds. */
        fun generateId(expirations: List<TradingExpiration>): String =
            expirations.joinToString(",") { it.time.toString() }
    }
}
