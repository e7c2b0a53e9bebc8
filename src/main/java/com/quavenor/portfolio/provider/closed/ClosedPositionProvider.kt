/*
 * Defines one stream of closed-position lists; implementations may emit any List subtype.
 */
package com.quavenor.portfolio.provider.closed

import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/** Closed positions, newest first. */
interface ClosedPositionProvider {
    fun getClosedPositions(): Flowable<out List<Position>>
}
