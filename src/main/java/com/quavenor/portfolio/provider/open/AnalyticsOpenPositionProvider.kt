/*
 * Wraps a position provider and forwards every call unchanged. Only the updates stream adds a side
 * effect: each added position is reported as a position-created SLA event.
 */
package com.quavenor.portfolio.provider.open

import com.quavenor.core.analytics.sla.SlaEvents
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.util.JsonUtils
import com.quavenor.portfolio.position.Position
import com.quavenor.core.data.model.aud.AudListState
import io.reactivex.Flowable

/**
 * The constructor takes the concrete portfolio provider, but the field stores it as the interface,
 * so only interface methods are used.
 */
class AnalyticsOpenPositionProvider(delegate: PortfolioOpenPositionProvider) : OpenPositionProvider {

    private val delegate: OpenPositionProvider = delegate

    override fun getOpenPosition(positionUid: String): Flowable<Position> =
        delegate.getOpenPosition(positionUid)

    override fun getOpenPositionsUpdates(): Flowable<AudEvent<Position>> =
        delegate.getOpenPositionsUpdates()
            .doOnNext {
                // Update and remove events pass through without tracking.
                if (it.type == AudEvent.Type.ADD) {
                    val position = it.data
                    SlaEvents.tracker.track(
                        eventName = "position-created",
                        value = 1.0,
                        params = JsonUtils.create().apply {
                            // The parameters carry the position, order, asset and instrument
                            // identifiers so the event can be matched to the created position.
                            JsonUtils.putNumber(this, "position-id", position.positionId)
                            JsonUtils.put(this, "order-ids", position.orderIds)
                            JsonUtils.putNumber(this, "active-id", position.assetId)
                            JsonUtils.put(this, "instrument-type", position.instrumentType)
                        },
                        false
                    )
                }
            }

    override fun getOpenPositionsState(): Flowable<AudListState<Position>> =
        delegate.getOpenPositionsState()

    override fun getOpenPositionsList(): Flowable<out List<Position>> =
        delegate.getOpenPositionsList()
}
