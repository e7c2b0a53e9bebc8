package com.quavenor.instrument.expirations.binary

import com.quavenor.core.data.model.AssetType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.binary.BinaryOption
import io.reactivex.Flowable

/** The asset the option trades now (binary or turbo). */
internal val BinaryOption.activeAsset: Asset
    get() = asset

/** The payout percent of the option's binary or turbo asset. */
internal fun BinaryOption.getProfit(type: AssetType): Int =
    if (type == AssetType.BINARY) binaryProfitPercent else turboProfitPercent

/** When the regular expirations start: the closed window before the first one (ms). */
internal val TradingExpiration.startInterval: Long
    get() = deadTime

/** The step between two regular expirations (ms). */
internal val TradingExpiration.interval: Long
    get() = period

/** The instrument of the selected tab, following tab changes. */
internal fun InstrumentRepository.observeInstruments(): Flowable<Instrument> = observeAllInstruments()

/** Told which expiration the user picked, before it is applied. */
fun interface ExpirationSelectionListener {
    fun onSelected(expiration: TradingExpiration)
}

/**
 * Expands a collapsed group of the lists, or collapses an expanded one: the group's expirations are
 * shown under it, or taken away, and the group is remembered among the expanded ones.
 */
internal fun toggleGroup(item: GroupItem): (BinaryExpirationChooserViewModel.State) -> BinaryExpirationChooserViewModel.State =
    { state ->
        val expanded = item.id !in state.expandedGroups
        state.copy(
            expandedGroups = if (expanded) state.expandedGroups + item.id else state.expandedGroups - item.id,
            binaryInfo = state.binaryInfo?.toggled(item, expanded, state.selectedExpiration),
            turboInfo = state.turboInfo?.toggled(item, expanded, state.selectedExpiration)
        )
    }

private fun BinaryExpirationChooserViewModel.Info.toggled(
    item: GroupItem,
    expanded: Boolean,
    selected: TradingExpiration?
): BinaryExpirationChooserViewModel.Info {
    val index = expirationItems.indexOfFirst { it is GroupItem && it.id == item.id }
    if (index < 0) return this
    val group = expirationItems[index] as GroupItem
    val items = expirationItems.toMutableList()
    items[index] = group.copy(isExpanded = expanded)
    if (expanded) {
        items.addAll(index + 1, group.expirations.map { ExpirationItem(it, it == selected, formatTime(it), expirationMaxInterval) })
    } else {
        var next = index + 1
        while (next < items.size && (items[next] as? ExpirationItem)?.expiration in group.expirations) items.removeAt(next)
    }
    return copy(expirationItems = items)
}

private fun formatTime(expiration: TradingExpiration): String =
    com.quavenor.core.util.TimeFormats.formatTime(expiration.time, false)
