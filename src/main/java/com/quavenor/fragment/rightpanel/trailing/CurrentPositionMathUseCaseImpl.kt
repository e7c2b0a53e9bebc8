/*
 * Builds one flow of the current tab that re-emits on each trailing reset, each loaded
 * open-positions update and each tab change other than the no-tab value. That flow and two
 * callbacks go to a stream supplier that is created on first access of liveStream. The callbacks
 * set or clear cachedSubscription.
 */
package com.quavenor.fragment.rightpanel.trailing

import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.util.Optional
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import portfolioitems.PositionPortfolioItem
import streams.StreamSupplierFabric
import tabinfo.TabInfoProvider
import trailingreset.TrailingResetUseCase

/**
 * Emits the current tab on every trailing reset, portfolio update and tab change,
 * and lazily builds the live stream from it.
 */
class CurrentPositionMathUseCaseImpl(
    val tabInfoProvider: TabInfoProvider,
    val portfolioManager: PortfolioManager,
    val trailingResetUseCase: TrailingResetUseCase,
    val streamSupplierFabric: StreamSupplierFabric
) {
    @Volatile
    var cachedSubscription: PositionPortfolioItem? = null
    val resetHandler: () -> Unit = { cachedSubscription = null }
    val updateHandler: (PositionPortfolioItem) -> Unit = { cachedSubscription = it }
    val tabInfoUpdates: Flowable<TabInfo>

    init {
        // combineLatest waits until every source has emitted once. startWith on resets and on
        // positions therefore lets the first real tab emit without waiting for a reset or a loaded
        // portfolio.
        val resetAll = trailingResetUseCase.observeResets()
            .startWith(Unit)
        val positions = portfolioManager.getOpenPositionsState()
            .filter { it.isLoaded }
            .startWith(AudListState.empty())
        val tabs = tabInfoProvider.observeTabInfo()
            .filter { tabInfo -> tabInfo != TabInfo.NO_TAB }
        tabInfoUpdates = Flowable.combineLatest(
            resetAll,
            positions,
            tabs,
            LatestTabInfoCombiner<Unit, AudListState<Position>, TabInfo, TabInfo>()
        )
    }

    val liveStreamLazy = lazy { streamSupplierFabric.create(tabInfoUpdates, resetHandler, updateHandler) }
    private val streamingInstrument
        get() = liveStreamLazy.value
    val liveStream
        get() = streamingInstrument.stream()

    class LatestTabInfoCombiner<T1 : Any, T2 : Any, T3 : Any, R : Any> : Function3<T1, T2, T3, R> {
        // Only the tab is returned; the reset and position values just act as triggers, so a reset
        // re-emits the latest tab unchanged.
        override fun apply(t1: T1, t2: T2, t3: T3): R = t3 as R
    }

    class FirstPositionFinder(
        val predicate: (Position) -> Boolean
    ) : (AudListState<Position>) -> Optional<Position> {
        override fun invoke(currentState: AudListState<Position>): Optional<Position> {
            // Empty items, or no matching position, passes null to Optional.
            return currentState.items.firstOrNull { position ->
                predicate.invoke(position)
            }.let(::Optional)
        }
    }

    companion object
}
