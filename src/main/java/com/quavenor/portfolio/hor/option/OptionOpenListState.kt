package com.quavenor.portfolio.hor.option

import com.quavenor.portfolio.position.Position
import portfoliooptions.OptionGroupItem
import portfoliooptions.OptionItem
import sj.AdapterItem

/**
 * The options tab's list: the option positions in one group per asset and type, the expanded group's
 * options under it. [isInitialized] turns true with the first snapshot of the positions.
 */
data class OptionOpenListState(
    val positions: List<Position>,
    val expandedGroupId: String?,
    val isInitialized: Boolean
) {
    val items: List<AdapterItem<*>> =
        positions.groupBy { "${it.instrumentType.name}:${it.assetId}" }.flatMap { (id, group) ->
            val options = group.map { OptionItem(it) }
            if (id == expandedGroupId) listOf(OptionGroupItem(id, options)) + options else listOf(OptionGroupItem(id, options))
        }

    companion object {
        val EMPTY = OptionOpenListState(emptyList(), null, false)
    }
}

/** A change of the options list, applied to the last state. */
sealed class OptionListChange {
    abstract fun reduce(state: OptionOpenListState): OptionOpenListState

    /** The option positions as they are now. */
    data class Snapshot(val positions: List<Position>) : OptionListChange() {
        override fun reduce(state: OptionOpenListState) = state.copy(positions = positions, isInitialized = true)
    }

    /** Another group expanded, or none ([groupId] null). */
    data class Expand(val groupId: String?) : OptionListChange() {
        override fun reduce(state: OptionOpenListState) = state.copy(expandedGroupId = groupId)
    }
}
