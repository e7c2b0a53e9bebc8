/*
 * Drives the chart's potential-rollover overlay from a stream of rollover states. invoke compares
 * each new state with the previous one, starting from an unconfirmed Closed state. It then calls
 * hide or show on the chart window for the current tab. The call suspends until the state stream
 * ends.
 */
package com.quavenor.usecases

import com.quavenor.portfolio.position.Position
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.reactive.asFlow
import chartwindow.ChartWindowProvider as ChartWindowHolder
import rollover.RolloverState
import rollover.RolloverStateUseCase
import tabinfo.TabInfoProvider

class RolloverChartUseCaseImpl(
    private val tabInfoProvider: TabInfoProvider,
    private val confirmation: RolloverStateUseCase
) : RolloverChartUseCase {
    override suspend fun invoke() {
        // Compare each rollover state with the previous one to hide or show the chart overlay
        confirmation.observe()
            .runningFold<RolloverState, RolloverState>(initial = RolloverState.Closed(isConfirmed = false)) { previous, next ->
                when {
                    // Moving from one active rollover to another first hides the old position's
                    // overlay as unconfirmed, then shows the new one.
                    previous is RolloverState.RolloverStateActive && next is RolloverState.RolloverStateActive -> {
                        hide(position = previous.position, isConfirmed = false)
                        show(position = next.position)
                    }
                    // On closing, the closed state's isConfirmed flag is passed through to the
                    // hide call.
                    previous is RolloverState.RolloverStateActive && next is RolloverState.Closed -> {
                        hide(position = previous.position, isConfirmed = next.isConfirmed)
                    }
                    // Any other move into an active state, such as from the initial Closed, only
                    // shows. Moves where neither state is active do nothing.
                    next is RolloverState.RolloverStateActive -> {
                        show(position = next.position)
                    }
                }

                // Returning next makes it the previous state for the following comparison.
                next
            }
            .collect()
    }

    private suspend fun hide(position: Position, isConfirmed: Boolean) {
        // The tab id is read again on every call, taking only the first value the tab info
        // publisher emits.
        val tabId = tabInfoProvider.tabInfo().asFlow().first().id
        ChartWindowHolder.getChartWindow().hidePotentialRollover(
            tabId,
            position.id,
            isConfirmed,
        )
    }

    private suspend fun show(position: Position) {
        val tabId = tabInfoProvider.tabInfo().asFlow().first().id
        ChartWindowHolder.getChartWindow().showPotentialRollover(
            tabId,
            position.id,
            position.tradingOption?.rolloverParams?.getAmountMultiplier()
                ?: 2,
        )
    }
}
