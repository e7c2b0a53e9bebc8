/*
 * Turns one position event into a one-item Flowable with the same event type, its item wrapped in
 * a PortfolioPositionAdapter, so it can be used as a flatMap mapper.
 */
package com.quavenor.portfolio.provider.open

import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.microservices.portfolio.response.PortfolioPosition
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import io.reactivex.Flowable

/**
 * Wraps the position of an event into a [PortfolioPositionAdapter]
 */
class PositionAdapterMapper : (AudEvent<PortfolioPosition>) -> Flowable<AudEvent<Position>> {
    override fun invoke(position: AudEvent<PortfolioPosition>): Flowable<AudEvent<Position>> {
        // Emits once and completes, so flatMap produces exactly one output event per input event.
        return Flowable.just(
            AudEvent<Position>(
                position.type,
                PortfolioPositionAdapter(position.item)
            )
        )
    }

}
