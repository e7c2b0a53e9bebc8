package com.quavenor.portfolio.provider.open

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.portfolio.position.Position

/** Applies one add/update/delete event to the open-positions list state. */
object AudStateCreator {
    fun onEvent(previous: AudListState<Position>, event: AudEvent<Position>): AudListState<Position> =
        previous.update(event)
}

/** The position an event carries. */
internal val <T> AudEvent<T>.data: T
    get() = item
