package com.quavenor.portfolio.provider.open

import com.quavenor.portfolio.position.Position
import ec.Snapshot

/**
 * Selects the [Position] items of a [Snapshot].
 */
object PositionsSnapshotSelector : (Snapshot<Position>) -> List<Position> {
    /**
     * Returns the snapshot's own items list, with no filtering.
     */
    override fun invoke(it: Snapshot<Position>) = it.items
}
