/*
 * Exposes the manager's open positions as PortfolioPositionAdapter-wrapped Position values, either
 * as a running list state or as single events. observeOpenPositions folds each update into an
 * AudListState through AudStateCreator. observeOpenPositionEvents passes each event through
 * PositionAdapterMapper. getAdapters indexes adapters by position id in a map that each thread
 * reuses.
 */
package com.quavenor.portfolio.provider.open

import androidx.collection.ArrayMap
import com.quavenor.core.Core
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import io.reactivex.Flowable
import portfolioopen.PortfolioOpenPositionContract

class PortfolioOpenPositionProvider : PortfolioOpenPositionContract {
    /**
     * scan emits its empty seed first; skip(1) drops it, so subscribers only see states built from
     * real updates.
     */
    override fun observeOpenPositions(): Flowable<AudListState<Position>> =
        Core.instance.portfolioManager()
            .observePositionUpdates()
            .map { AudEvent<Position>(it.type, PortfolioPositionAdapter(it.item)) }
            .scan(AudListState.empty<Position>()) { prev, event -> AudStateCreator.onEvent(prev, event) }
            .skip(1)


    override fun observeOpenPositionEvents(): Flowable<AudEvent<Position>> =
        Core.instance.portfolioManager()
            .observePositionEvents()
            .flatMap({ PositionAdapterMapper()(it) }, Flowable.bufferSize())

    companion object {
        // Holds one map per thread, created on that thread's first getAdapters call.
        private val adaptersHolder = ThreadLocal<MutableMap<String, PortfolioPositionAdapter>>()

        /**
         * Collects the [PortfolioPositionAdapter]s of [from] by position id into a map reused per thread
         */
        fun getAdapters(from: List<Position>): MutableMap<String, PortfolioPositionAdapter> {
            // On later calls the same thread gets the same map instance, cleared first. A result
            // must therefore not be kept across calls on one thread.
            return (adaptersHolder.get()?.also { it.clear() } ?: ArrayMap<String, PortfolioPositionAdapter>().also {
                adaptersHolder.set(it)
            }).also {
                from.forEach { position ->
                    (position as? PortfolioPositionAdapter)?.also { adapter -> it[adapter.position.id] = adapter }
                }
            }
        }
    }
}
