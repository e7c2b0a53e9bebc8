/*
 * Derives the margin trading UI state from three sources: the feature flags resolved into a lite
 * mode, whether margin trading is enabled, and the local simple-trading setting. The result is
 * held in a StateFlow, exposed as a Flowable, as a flow and as a current value. On creation the
 * provider restores the trading setting from stored user settings. The select methods write the
 * chosen mode both to the local setting and to user settings.
 */
package com.quavenor.core.features.marginal

import com.quavenor.core.microservices.usersettings.UserSettingsType
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.microservices.usersettings.response.config.LiteForexConfig
import com.quavenor.core.rx.backoff.BackoffStrategy
import com.quavenor.core.rx.backoff.backoff
import com.quavenor.core.rx.backoff.retryWithBackoff
import com.quavenor.core.util.Assert
import com.quavenor.core.util.coroutine.AppCoroutineScopeProvider
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.asFlowable
import kotlinx.coroutines.rx2.await
import settings.SettingsManager

class MarginUiStateProvider(
    feature: TabsIndicatorLambdaProvider,
    marginTradingState: MarginTradingState,
    appCoroutineScopeProvider: AppCoroutineScopeProvider,
    private val settingsManager: SettingsManager,
    private val userSettingsRepository: UserSettingsRepository
) : MarginTradingUi {
    private val scope = appCoroutineScopeProvider.get("MarginUiState")

    /**
     * Combines the latest value of each source, and the when is checked top to bottom, so a
     * disabled margin feature yields Unavailable whatever the mode. stateIn with Eagerly starts
     * collecting in scope at once, and distinctUntilChanged keeps equal states from being emitted
     * twice.
     */
    private val stateFlow = (
        combine(
            Flowable.combineLatest(
                feature.featuresProvider.observeStatus("margin-trading"),
                feature.featuresProvider.observeParams("margin-trading-light"),
                BiFunction(feature::resolveLiteMode)
            ).asFlow(),
            marginTradingState.marginTradingEnabledFlow.asFlow(),
            settingsManager.settingsFlow.asFlow()
        ) { liteForexConfig, marginTradingEnabled, tradingModeSimple ->
            when {
                !marginTradingEnabled -> MarginTradingUi.MarginState.Unavailable
                liteForexConfig == MarginTradingLiteMode.NONE -> MarginTradingUi.MarginState.NoMode
                liteForexConfig == MarginTradingLiteMode.CROSS -> MarginTradingUi.MarginState.Cross(false)
                liteForexConfig == MarginTradingLiteMode.ISOLATED -> MarginTradingUi.MarginState.Isolated(false)
                // Only SELECTABLE consults the simple-mode setting: true gives Isolated(true) and
                // false gives Cross(true), while the fixed modes always pass false.
                liteForexConfig == MarginTradingLiteMode.SELECTABLE && tradingModeSimple -> MarginTradingUi.MarginState.Isolated(true)
                liteForexConfig == MarginTradingLiteMode.SELECTABLE && !tradingModeSimple -> MarginTradingUi.MarginState.Cross(true)
                else -> {
                    // Reports through Assert.fail, then falls back to NoMode so the flow still
                    // gets a value.
                    Assert.fail("Unexpected margin trading state: liteMode=$liteForexConfig, isMarginal=$marginTradingEnabled, tradingModeSimple=$tradingModeSimple")
                    MarginTradingUi.MarginState.NoMode
                }
            }
        }
    ).distinctUntilChanged().retryWithBackoff().stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = MarginTradingUi.MarginState.Unavailable,
    )

    /**
     * The same state as a Flowable, run in the provider scope's coroutine context.
     */
    override val state: Flowable<MarginTradingUi.MarginState> = stateFlow.asFlowable(scope.coroutineContext)

    /**
     * Reads the StateFlow synchronously, so it returns Unavailable until the combined sources have
     * produced their first result.
     */
    override fun currentState() = stateFlow.value

    init {
        // Restores the stored trading mode, retrying until the user settings are loaded
        scope.launch {
            // Retries on any error, such as a failing settings fetch, with no practical cap on
            // attempts and delays capped at 60000 ms.
            backoff(
                strategy = BackoffStrategy.Default(),
                maxDelayMillis = 60000L,
                maxAttempts = Int.MAX_VALUE,
                shouldRetry = { attempt, error -> true }
            ) {
                val config = getUserSettings()
                // A null config leaves the local trading setting as it is.
                if (config != null) {
                    settingsManager.setTradingModeSimple(config.isAdvancedModeDisabled)
                }
            }
        }
    }

    /**
     * Writes simple mode false; with a SELECTABLE lite mode the state then maps to Cross(true),
     * while fixed modes do not read this setting.
     */
    override fun selectCross() {
        scope.launch { setLiteForexMode(false) }
    }

    override fun selectIsolated() {
        scope.launch { setLiteForexMode(true) }
    }

    override fun observeState() = stateFlow

    private suspend fun getUserSettings(): LiteForexConfig? {
        val flow = userSettingsRepository.getSettings(UserSettingsType.MARGIN_TRADING_SETTINGS, LiteForexConfig::class.java)
        // awaitFirst suspends until the first emission and throws if the source completes without
        // one, which the backoff in init treats as retryable.
        return flow.awaitFirst().value
    }

    private suspend fun setLiteForexMode(isIsolated: Boolean) {
        try {
            // The local setting changes before the save, and a failed save is only reported, so
            // the local choice is not rolled back.
            settingsManager.setTradingModeSimple(isIsolated)
            val config = LiteForexConfig(!isIsolated)
            userSettingsRepository.saveSettings(UserSettingsType.MARGIN_TRADING_SETTINGS, config).await()
        } catch (e: Throwable) {
            Assert.fail("Failed to set user settings", e)
        }
    }
}
