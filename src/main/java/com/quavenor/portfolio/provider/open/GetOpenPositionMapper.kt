/*
 * Turns a positions snapshot into a stream for a single position, tracked by uid through the
 * provider's update events.
 */
package com.quavenor.portfolio.provider.open

import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

class GetOpenPositionMapper(private val provider: OpenPositionProvider, private val positionUid: String) :
    (List<Position>) -> Flowable<Position> {

    override fun invoke(positions: List<Position>): Flowable<Position> {
        // An absent uid yields an empty stream; defaultIfEmpty emits the snapshot position only if
        // updates finish with no matching item.
        return positions.firstOrNull { it.id == positionUid }?.let { current ->
            provider.getOpenPositionsUpdates()
                .map(UpdateMatcher(positionUid))
                .filter(MatchFilter)
                .onErrorReturn(ErrorFallback)
                .defaultIfEmpty(current)
        } ?: Flowable.empty()
    }
}
