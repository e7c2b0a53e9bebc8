package com.quavenor.portfolio.provider.open

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable

/**
 * Open positions: add/update/delete events, the list state built from them, and one position.
 */
interface OpenPositionProvider {
    fun getOpenPositionsUpdates(): Flowable<AudEvent<Position>>

    fun getOpenPositionsState(): Flowable<AudListState<Position>>

    fun getOpenPositionsList(): Flowable<out List<Position>>

    /**
     * Follows the position with this id while it is open; repeats are dropped.
     */
    fun getOpenPosition(positionUid: String): Flowable<Position> =
        getOpenPositionsList()
            .concatMapIterable { list -> list.filter { it.id == positionUid }.take(1) }
            .distinctUntilChanged()

    fun getPosition(positionUid: String): Flowable<Position> = getOpenPosition(positionUid)
}
