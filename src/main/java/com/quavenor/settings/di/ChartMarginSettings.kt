/*
 * Builds the chart, margin and FX-popup settings as providers that return a fresh Setting on each
 * get() call. Plain switches go through SwitchSetting, which reads and writes one prefs store by
 * id. The margin trading mode and FX popup entries are custom Setting objects. The trading mode
 * entry opens a screen instead of flipping a value. The FX popup entry reads and writes
 * PopupSettings rather than its injected store.
 */
package com.quavenor.settings.di

import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.generalsettings.trading_mode.TradingModeFragment
import com.quavenor.settings.Navigator
import com.quavenor.settings.Setting
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import navigation.AppNavigator
import popup.PopupSettings

/** Chart: the high and low of the period. */
class ChartHighLowSetting(
    private val store: FromPipsCalculatorUseCase,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * Starts on (default true); each toggle is tracked as event "settings_chart_high_low" with
     * value 1.0 when on or 0.0 when off.
     */
    override fun get(): Setting = SwitchSetting(store, "chart_high_low", R.string.settings_high_low, true, analytics)
}

/** Chart: the investment amount on the chart. */
class BalanceMediator(
    private val store: FromPipsCalculatorUseCase,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    /**
     * Also starts on, and is reported the same way, as "settings_chart_investment_amount".
     */
    override fun get(): Setting = SwitchSetting(store, "chart_investment_amount", R.string.settings_investment_amount, true, analytics)
}

/** Margin: the trading mode (simple or advanced), chosen on its own screen; there while margin trading is on. */
class MarginModeSetting(
    private val store: PagerInspectionLambda,
    private val sections: Provider<*>,
    private val confirmation: PagerPageLambda.ConfirmationSource,
    private val scope: Provider<CoroutineScope>
) : SettingFactory() {
    override fun get(): Setting = object : Setting {
        override val id = "margin_trading_mode"
        override val title = R.string.settings_trading_mode
        // onClick below only navigates and never writes this id, so the value comes from whatever
        // the store already holds, false if nothing.
        override val observeFlag: Flow<Boolean> = store.flag(id, false)
        // Takes the margin state from the companion's feature-toggle flow, so availability follows
        // the "margin-trading" server toggle.
        override val isAvailable: Flow<Boolean> = marginAvailable(PagerPageLambda.MarginSource.states())
        override val opensScreen = true

        override suspend fun onClick(checked: Boolean, navigator: Navigator) {
            // The checked value is ignored, because tapping opens the trading mode screen on the
            // fragment the navigator supplies.
            navigator.navigate { fragment -> AppNavigator.open(fragment, TradingModeFragment.navEntry()) }
        }
    }
}

/** Margin: KPO; there while margin trading is on. */
class DebugMenuViewModel(
    private val store: PagerInspectionLambda,
    private val confirmation: PagerPageLambda.ConfirmationSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val scope: Provider<CoroutineScope>
) : SettingFactory() {
    /**
     * Analytics is null here, so KPO changes are stored but never reported.
     */
    override fun get(): Setting = SwitchSetting(store, "margin_kpo", R.string.settings_kpo, false, null, marginAvailable(margin.get()))
}

/** The FX next-expiration popup: on while the popup settings let it show for FX options; there while FX is traded. */
class BenefitItem(
    private val store: DelegateIdProvider,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val hideBalance: PagerPageLambda.HideBalanceSource,
    private val balance: PagerPageLambda.BalanceSource,
    private val margin: PagerPageLambda.MarginSource,
    private val scope: Provider<CoroutineScope>,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    override fun get(): Setting = object : Setting {
        override val id = "fx_next_expiration_popup"
        override val title = R.string.settings_fx_popup
        override val observeFlag: Flow<Boolean> =
            flow { PopupSettings.observe().collect(FxPopupCollector<PopupSettings>(this)) }.map { it == true }
        override val isAvailable: Flow<Boolean> = expiration.get().map { it.has(InstrumentType.FX_INSTRUMENT) }

        override suspend fun onClick(checked: Boolean, navigator: Navigator) {
            // The switch state lives in PopupSettings, so it is written there; the injected store
            // is not touched.
            PopupSettings.setEnabled(InstrumentType.FX_INSTRUMENT, checked)
            // Logged as "settings_fx_next_expiration_popup" with value 1.0 or 0.0.
            analytics.track(id, checked)
        }
    }
}
