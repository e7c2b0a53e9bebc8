package com.quavenor.portfolio.provider.open

import com.quavenor.portfolio.position.Position
import com.quavenor.core.data.model.aud.AudListState

/**
 * Selects the [Position] items of a [AudListState].
 */
object PositionsSnapshotSelector : (AudListState<Position>) -> List<Position> {
    /**
     * Returns the snapshot's own items list, with no filtering.
     */
    override fun invoke(it: AudListState<Position>) = it.items
}
