package com.quavenor.portfolio.provider.open

import com.google.gson.JsonObject
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

/** The position a [GetOpenPositionMapper] stream gives for an update of another position (or an error): no id, no values. */
internal val NoMatch: Position by lazy { PortfolioPositionAdapter(PortfolioPosition(rawEvent = JsonObject())) }

/** The position of an update when it is the one with [positionUid], else [NoMatch]. */
class UpdateMatcher(private val positionUid: String) : Function<AudEvent<Position>, Position> {
    override fun apply(event: AudEvent<Position>): Position = if (event.item.id == positionUid) event.item else NoMatch
}

/** Lets through only a matched position (drops [NoMatch]). */
object MatchFilter : Predicate<Position> {
    override fun test(position: Position): Boolean = position !== NoMatch
}

/** An error of the updates ends the stream with [NoMatch]. */
object ErrorFallback : Function<Throwable, Position> {
    override fun apply(error: Throwable): Position = NoMatch
}
