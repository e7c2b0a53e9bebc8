package com.quavenor.portfolio.provider.closed

import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/**
 * Closed positions of the given source as a plain list stream.
 */
class ClosedPositionProviderImpl(private val source: ClosedPositionProvider) : ClosedPositionProvider {
    override fun getClosedPositions(): Flowable<List<Position>> =
        source.getClosedPositions().map { it.toList() }
}
