/*
 * Groups open positions on one asset under a string key. It keeps each position's RolloverState by
 * position id and the largest balanceId seen as lastCreateTime. addPosition appends and marks the
 * snapshot dirty. result re-sorts and copies only when the snapshot is dirty or missing, so
 * repeated reads share one list until the next add.
 */
package com.quavenor.portfolio.data.position

import com.google.common.collect.ImmutableList
import com.google.common.collect.Ordering
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.Position
import com.quavenor.rollover.RolloverState
import com.google.common.primitives.Longs as Comparisons
import java.util.Collections

class OpenPositionGroup(asset: Asset, position: Position, rolloverState: RolloverState, val key: String) {

    companion object {
        /**
         * Sorts by rollId ascending and breaks ties by balanceId descending. For example, rollIds
         * 1 and 2 put 1 first. With equal rollIds, balanceIds 20 and 10 put 20 first.
         */
        val POSITION_ORDER: Ordering<Position> = object : Ordering<Position>() {
            override fun compare(p1: Position, p2: Position): Int {
                return Comparisons.compare(p1.rollId, p2.rollId)
            }
        }
            .compound(object : Ordering<Position>() {
                override fun compare(p1: Position, p2: Position): Int {
                    return Comparisons.compare(p2.balanceId, p1.balanceId)
                }
            })
    }

    val asset = asset

    /** The group's id in the portfolio's lists: its [key]. */
    val id: String
        get() = key

    /**
     * Taken from the asset, while assetId comes from the first position. Later positions are not
     * checked against either.
     */
    val instrumentType = asset.instrumentType

    val assetId: Int = position.assetId

    private val positions = arrayListOf<Position>()

    /**
     * Insertion-ordered. A repeated position id replaces its state here but adds a second entry to
     * positions.
     */
    private val rolloverStates = linkedMapOf<String, RolloverState>()

    var lastCreateTime = 0L

    var sortedPositions: ImmutableList<Position>? = null
    var snapshotDirty = false

    init {
        addPosition(position, rolloverState)
    }

    fun addPosition(position: Position, rolloverState: RolloverState) {
        positions.add(position)
        rolloverStates[position.id] = rolloverState
        val createTime = position.balanceId
        // Strictly greater, so an equal balanceId leaves lastCreateTime unchanged.
        if (lastCreateTime < createTime) {
            lastCreateTime = createTime
        }
        snapshotDirty = true
    }

    val result: ImmutableList<Position>
        get() {
            if (sortedPositions == null || snapshotDirty) {
                // Sorts the backing list in place, so positions itself is reordered too.
                Collections.sort(positions, POSITION_ORDER)
                sortedPositions = ImmutableList.copyOf(positions)
                snapshotDirty = false
            }
            return sortedPositions ?: com.google.common.collect.ImmutableList.of()
        }

    val isOptionType: Boolean
        get() = when (instrumentType) {
            // True only for these six types.
            InstrumentType.BLITZ_INSTRUMENT,
            InstrumentType.TURBO_INSTRUMENT,
            InstrumentType.BINARY_INSTRUMENT,
            InstrumentType.DIGITAL_INSTRUMENT,
            InstrumentType.FX_INSTRUMENT,
            InstrumentType.MULTI_INSTRUMENT -> true
            else -> false
        }

    override fun toString(): String {
        return "OpenPositionGroup{" +
                ", assetId=" + assetId +
                ", instrumentType='" + instrumentType + '\'' +
                ", lastCreateTime=" + lastCreateTime +
                ", snapshotDirty=" + snapshotDirty +
                ", snapshotDirty=" + positions +
                '}'
    }
}
