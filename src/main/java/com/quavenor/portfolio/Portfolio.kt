/*
 * Holds the portfolio's raw lists, id filter sets, calculations, balance and rollover states as
 * plain mutable properties, along with immutable snapshot lists derived from them. applySortMode
 * builds each snapshot by keeping only those raw items whose id is in the matching id set, in
 * their original order; it does not reorder anything. A snapshot is rebuilt only while it is null
 * or when the mode value changes. New raw lists or id sets therefore show up in the snapshots only
 * after the mode changes.
 */
package com.quavenor.portfolio

import androidx.collection.ArraySet
import com.google.common.base.Predicate
import com.google.common.collect.FluentIterable
import com.google.common.collect.ImmutableList
import com.quavenor.config.Config
import com.quavenor.core.data.mediators.MarginalBalanceData
import com.quavenor.portfolio.data.calculation.Calculations
import com.quavenor.portfolio.data.position.OpenPositionGroup
import com.quavenor.portfolio.position.Position
import com.quavenor.rollover.RolloverState
import java.util.concurrent.TimeUnit
import z10.PendingListItem
import z10.PortfolioListItem

/**
 * Consists for all needed portfolio data from the different sources in the modifiable form
 */
class Portfolio {
    private var sortMode: Int = 0

    var sortedOpenGroups: ImmutableList<OpenPositionGroup>? = null

    var sortedPendingItems: ImmutableList<PendingListItem>? = null

    var sortedRolloverItems: ImmutableList<PortfolioListItem>? = null

    @Volatile
    var revision: Int = 0

    var calculations: Calculations? = null
    var marginalBalance: MarginalBalanceData? = null

    // Filters applied when the sorted* snapshots are built
    val groupComparator = Predicate<OpenPositionGroup> { it.id in groupIds }

    /**
     * Each predicate reads its id set property when it filters, so reassigning groupIds,
     * pendingIds or rolloverIds changes the next rebuild without recreating the predicate.
     */
    val pendingComparator = Predicate<PendingListItem> { it.id in pendingIds }

    val rolloverComparator = Predicate<PortfolioListItem> { it.id in rolloverIds }

    var openGroups: List<OpenPositionGroup> = listOf()

    var pendingItems: List<PendingListItem> = listOf()

    var rolloverItems: List<PortfolioListItem> = listOf()

    var groupIds: Set<String> = ArraySet()

    var rolloverIds: Set<String> = ArraySet()

    var pendingIds: Set<String> = ArraySet()

    var rolloverStates: Map<Position, RolloverState> = mapOf()

    fun applySortMode(sortMode: Int) {
        // Example: after construction the mode is 0 and all three snapshots already exist, so
        // applySortMode(0) rebuilds nothing, while applySortMode(1) rebuilds all three.
        var changed = false

        if (this.sortMode != sortMode) {
            this.sortMode = sortMode

            changed = true
        }

        // Apply sort mode changes only if sort mode is changed or there is no initial values
        if (sortedOpenGroups == null || changed) {
            // Example: openGroups with ids a, b, c and groupIds {c, a} give [a, c]; an empty id
            // set gives an empty list.
            FluentIterable.from(openGroups)
                .filter(groupComparator)
                .toList()
                .also { sortedOpenGroups = it }
        }
        if (sortedPendingItems == null || changed) {
            FluentIterable.from(pendingItems)
                .filter(pendingComparator)
                .toList()
                .also { sortedPendingItems = it }
        }
        if (sortedRolloverItems == null || changed) {
            FluentIterable.from(rolloverItems)
                .filter(rolloverComparator)
                .toList()
                .also { sortedRolloverItems = it }
        }
    }

    /**
     * Kotlin runs this after every property above has been initialised, in declaration order. With
     * the empty defaults, it sets all three snapshots to empty lists and leaves the mode at 0.
     */
    init {
        applySortMode(sortMode)
    }

    companion object {
        /**
         * Evaluated once, when the companion is first used: 60000 ms if rtPortfolioRefresh() is
         * true, otherwise 1800000 ms.
         */
        val refreshIntervalMillis: Long = if (Config.getInstance().rtPortfolioRefresh()) {
            TimeUnit.MINUTES.toMillis(1)
        } else {
            TimeUnit.MINUTES.toMillis(30)
        }
    }
}
