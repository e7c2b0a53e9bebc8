/*
 * Holds the state for choosing between simple and advanced trading mode. The init block maps
 * margin states from marginTradingUi to TradingMode values for mode, and learnMoreEnabled follows
 * a feature flag. The two handlers either log an analytics event and switch the margin type, or
 * post a browser-open command. Commands go through navigation, whose events the fragment binds.
 */
package com.quavenor.generalsettings.trading_mode

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.config.ApiConfig
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Assert
import com.quavenor.core.util.coroutine.PagerPageLambda
import com.quavenor.core.util.coroutine.collectIn
import com.quavenor.core.util.coroutine.toState
import events.LifecycleTracker
import features.FeaturesProvider
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import viewmodel.BaseViewModel

class TradingModeViewModel(
    private val apiConfig: ApiConfig,
    private val analytics: IQAnalytics,
    private val marginTradingUi: MarginTradingUi,
    private val navigation: TabsIndicatorLambda,
    features: FeaturesProvider
) : BaseViewModel(), LifecycleTracker {

    val mode: MutableState<TradingMode>

    override val navigationEvents: LiveData<(IQFragment) -> Unit>
        get() = navigation.navigationEvents

    init {
        val states = marginTradingUi.observeState()
        // Isolated maps to SIMPLE and Cross to ADVANCED. Any other state fails an assertion, posts
        // a back-stack pop so the screen closes, and still yields SIMPLE.
        val modes = states.map { state ->
            when (state) {
                is MarginTradingUi.MarginState.Isolated -> TradingMode.SIMPLE
                is MarginTradingUi.MarginState.Cross -> TradingMode.ADVANCED
                else -> {
                    Assert.fail("Unexpected state: $state")
                    navigation.commands.post { fragment -> fragment.parentFragmentManager.popBackStack() }
                    TradingMode.SIMPLE
                }
            }
        }
        // mode starts as SIMPLE and this state object is handed to PagerPageLambda. Collection
        // runs in viewModelScope, so it ends when the view model is cleared.
        val mFlow = mutableStateOf(TradingMode.SIMPLE)
        modes.collectIn(viewModelScope, PagerPageLambda(mFlow))
        this.mode = mFlow
    }

    /**
     * Starts as false until the feature flag emits.
     */
    val learnMoreEnabled = features.observeEnabled("learn-more-margin-trading-light").asFlow()
        .toState(viewModelScope, false)

    fun onTradingModeChanged(mode: TradingMode) {
        // The event is logged before the switch, so it is sent even when the mode is unchanged.
        // For example, choosing ADVANCED logs ADVANCED's analyticsValue as interface_type.
        val params = JsonObject()
        params.addProperty("source", "settings")
        params.addProperty("interface_type", mode.analyticsValue)
        analytics.trackJsonEvent(params, "lf_change_margin-type_click")
        when (mode) {
            TradingMode.SIMPLE -> marginTradingUi.selectSimple()
            TradingMode.ADVANCED -> marginTradingUi.selectAdvanced()
        }
    }

    fun onLearnMore(mode: TradingMode) {
        val domain = apiConfig.domain()
        // Both modes share the same page and differ only in the anchor.
        val url = when (mode) {
            TradingMode.SIMPLE -> "https://$domain/en/margin-trading-basics#isolated"
            TradingMode.ADVANCED -> "https://$domain/en/margin-trading-basics#cross"
        }
        navigation.commands.post { fragment -> navigation.openBrowser(fragment, url) }
    }
}
