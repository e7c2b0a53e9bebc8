/*
 * Holds the observable state of a keep-position-open toggle for a stop-loss editor: checked,
 * enabled and visible flags plus a formatted stop-out amount. setup seeds the checked flag, stores
 * the stop-loss state, fetches the stop-out level once and then starts two collectors, one for
 * visibility and one for enablement. onCheckedChanged sends analytics and, on unchecking, raises a
 * low stop loss to the stop-out level; it relies on setup having run first.
 */
package com.quavenor.tpsl.isolated.keeppositionopen

import com.quavenor.core.util.AnalyticsParams
import com.quavenor.core.util.CurrencyFormatter
import kotlinx.coroutines.flow.filterNotNull
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import com.quavenor.tpsl.isolated.usecases.GetStopOutUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kpo.KpoAnalytics
import levels.StopLossState

class KeepPositionOpenStateImpl(private val getStopOutUseCase: GetStopOutUseCase, private val portfolioManager: PortfolioManager, private val analytics: KpoAnalytics) : KeepPositionOpenState {

    private val checkedState = MutableStateFlow(false)
    private val enabledState = MutableStateFlow(true)
    private val visibleState = MutableStateFlow(true)
    private val amountText = MutableStateFlow("")
    private var state: StopLossState? = null
    /**
     * Stays 0.0 until the use case returns, so an uncheck before then compares against zero.
     */
    private var stopOutLevel: Double = 0.0

    override fun isChecked(): StateFlow<Boolean> = checkedState

    override fun isEnabled(): StateFlow<Boolean> = enabledState

    override fun isVisible(): StateFlow<Boolean> = visibleState

    override fun getAmountText(): StateFlow<String> = amountText

    override fun setup(params: TpslParams, state: StopLossState, coroutineScope: CoroutineScope) {
        checkedState.value = params.tpsl.keepPositionOpen
        this.state = state
        coroutineScope.launch {
            // The collectors are launched only after this returns, so they always compare against
            // the fetched level.
            stopOutLevel = getStopOutUseCase().toDouble()
            amountText.value = CurrencyFormatter.formatNumber(stopOutLevel, 0, 3)
            launch {
                state.values.filterNotNull().collect {
                    // With a level of 50, a value of 50 shows the toggle and 49.9 hides it.
                    visibleState.value = it >= stopOutLevel
                }
            }
            launch {
                // With no position, enabledState keeps its initial true.
                params.position?.let { position ->
                    portfolioManager.observePositions(listOf(position)).asFlow()
                        .collect {
                            // An empty result means the position is no longer observed, which
                            // disables the toggle.
                            enabledState.value = it.isNotEmpty()
                        }
                }
            }
        }
    }

    override fun onCheckedChanged(checked: Boolean, source: KpoTpslChangeSource) {
        val json = AnalyticsParams.create()
        json.addProperty("source", source.analyticsValue)
        json.addProperty("way", checked)
        json.addProperty("is_margin_balance", analytics.balanceMediator.currentBalance().isMargin())
        analytics.iqAnalytics.send(if (checked) 1.0 else 0.0, json)
        checkedState.value = checked
        if (!checked) {
            // Without keep-open the stop loss may not stay below the stop-out level
            state?.also { innerState ->
                val pnl = innerState.level.current()
                // A disabled stop loss is left alone; an enabled one at 30 with a stop-out of 50
                // moves to 50.
                if (innerState.isEnabled.value && pnl < stopOutLevel) {
                    innerState.setLevel(stopOutLevel)
                }
            }
        }
    }
}
