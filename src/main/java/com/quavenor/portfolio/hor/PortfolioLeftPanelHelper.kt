/*
 * Works out which portfolio sections have open positions and picks which one the left panel should
 * select. subscribe() merges open positions, pending orders and the last-open time into a
 * PortfolioSelectionState and pushes it into a relay. makeSelectionStream() pairs the first such
 * state with the stored last selection, so it cannot emit until subscribe() has produced a state.
 * unsubscribe() clears the shared disposables, and subscribe() can be called again afterwards.
 */
package com.quavenor.portfolio.hor

import com.quavenor.core.rx.BehaviorRelay
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger

class PortfolioLeftPanelHelper(
    private val feature: PortfolioFeature,
    private val lastSelectionRepository: LastSelectionRepository,
    private val lastOpenTimeRepository: PortfolioLastOpenRepository
) {

    /**
     * Holds both subscriptions made by subscribe(). clear() disposes them but leaves the container
     * usable.
     */
    private val disposables = CompositeDisposable()

    private val selectionSubject = BehaviorRelay.create<PortfolioSelectionState>()
    val observedSelections: Flowable<PortfolioSelectionState> = selectionSubject.observeOn(RxSchedulers.main)

    /**
     * The first value is the stored selection, checked against the current sections. After it,
     * later stored selections pass through unchecked; skip(1) drops the value firstOrError already
     * used.
     */
    fun makeSelectionStream(): Flowable<Selection> {
        val lastSelections = lastSelectionRepository.lastSelection
        val lastSelectionStream = lastSelections
            .firstOrError()

        val selectionStateStream = observedSelections.firstOrError()

        return Single
            .zip(
                lastSelectionStream,
                selectionStateStream,
                BiFunction<Selection, PortfolioSelectionState, Selection> { lastSelection, state ->
                    when {
                        // A stored choice wins only if its section still exists. Otherwise the
                        // fallback order is INVEST, MARGIN, OPTIONS, then NONE. Example: stored
                        // MARGIN, hasMargin false and hasInvest true gives INVEST.
                        lastSelection == Selection.INVEST && state.hasInvest -> Selection.INVEST

                        lastSelection == Selection.MARGIN && state.hasMargin -> Selection.MARGIN

                        lastSelection == Selection.OPTIONS && state.hasOptions -> Selection.OPTIONS

                        state.hasInvest -> Selection.INVEST

                        state.hasMargin -> Selection.MARGIN

                        state.hasOptions -> Selection.OPTIONS

                        else -> Selection.NONE
                    }
                }
            )
            .toFlowable()
            .concatWith(lastSelections.skip(1))
    }

    fun subscribe() {
        val positionsStream = PortfolioManager.Impl.getOpenPositionsList()

        val ordersStream = PortfolioManager.Impl.getPendingPositions()

        val lastOpenStream = lastOpenTimeRepository.lastOpen

        // combineLatest emits only after each of the three sources has emitted at least once.
        Flowable.combineLatest(
            positionsStream,
            ordersStream,
            lastOpenStream,
            Function3<List<Position>, List<Order>, Long, PortfolioSelectionState> { positions, orders, time ->
                var hasMargin = false
                var hasOptions = false
                var hasInvest = false

                var hasActiveItems = false

                positions.forEach {
                    // Counts only openings strictly after the last-open time. With time 1000, a
                    // position opened at 1000 does not count but one at 1001 does.
                    if (it.openTime > time) {
                        hasActiveItems = true
                    }

                    when {
                        // Each position counts toward the first matching check only, in the order
                        // margin, option, invest.
                        it.instrumentType.isMarginal() -> hasMargin = true

                        it.instrumentType.isOption() -> hasOptions = true

                        it.instrumentType.isInvest() -> hasInvest = true
                    }
                }

                orders.forEach {
                    if (it.openTime > time) {
                        hasActiveItems = true
                    }
                }

                // Without interval support, the flag is replaced by "any open position", ignoring
                // times and pending orders.
                if (!feature.isDifferentIntervalsSupported) {
                    hasActiveItems = positions.isNotEmpty()
                }

                PortfolioSelectionState(hasInvest, hasMargin, hasOptions, orders.isNotEmpty(), hasActiveItems)
            }
        )
            .distinctUntilChanged()
            .subscribeOn(RxSchedulers.main)
            .subscribe(
                selectionSubject::onNext,
                { Logger.d("PortfolioLeftPanelHelper", "Error during observing positions", it) }
            )
            .addTo(disposables)

        // Values are ignored here; only errors are logged.
        lastSelectionRepository.lastSelection
            .subscribeOn(RxSchedulers.main)
            .subscribeBy(
                onError = { Logger.d("PortfolioLeftPanelHelper", "Error during observing last selection", it) }
            )
            .addTo(disposables)
    }

    /** Ends what [subscribe] started. */
    fun unsubscribe() = disposables.clear()
}
