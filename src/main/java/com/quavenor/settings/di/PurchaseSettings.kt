package com.quavenor.settings.di

import com.quavenor.R
import com.quavenor.settings.Setting
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import com.quavenor.core.features.marginal.MarginTradingUi
import te.InstrumentTypeFilter

/** Options buy in one click: there while the user has binary, digital or FX options. */
class PurchaseOptionsSetting(
    private val store: PurchaseStore,
    private val hideBalance: PagerPageLambda.HideBalanceSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val scope: Provider<CoroutineScope>,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    override fun get(): Setting = SwitchSetting(
        store, "purchase_options_buy_one_click", R.string.settings_options_one_click, false, analytics,
        optionsAvailable(expiration.get())
    )
}

/** Rollover in one click: there only while both options and margin trading are. */
class RolloverOneClickSetting(
    private val store: PurchaseStore,
    private val horizontal: PagerPageLambda.HorizontalSource,
    private val sounds: PagerPageLambda.SoundsSource,
    private val margin: PagerPageLambda.MarginSource
) : SettingFactory() {
    override fun get(): Setting = SwitchSetting(
        store, "purchase_rollover_one_click", R.string.settings_rollover_one_click, false, null,
        combine(optionsAvailable(PagerPageLambda.ExpirationSource.filters()), marginAvailable(margin.get())) { options, marginOn ->
            BuyOneClickRolloverAll(options, marginOn)
        }
    )
}

/** Margin buy in one click: there while margin trading is on. */
class PurchaseMarginSetting(
    private val store: PurchaseStore,
    private val hideBalance: PagerPageLambda.HideBalanceSource,
    private val confirmation: PagerPageLambda.ConfirmationSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    override fun get(): Setting = SwitchSetting(
        store, "purchase_margin_buy_one_click", R.string.settings_margin_one_click, false, analytics, marginAvailable(margin.get())
    )
}

/** Sell with confirmation: there while margin trading is on. */
class StateMapper(
    private val store: PurchaseStore,
    private val hideBalance: PagerPageLambda.HideBalanceSource,
    private val confirmation: PagerPageLambda.ConfirmationSource,
    private val expiration: PagerPageLambda.ExpirationSource,
    private val margin: PagerPageLambda.MarginSource,
    private val analytics: WithdrawalHistoryPagingSourceFactory
) : SettingFactory() {
    override fun get(): Setting = SwitchSetting(
        store, "purchase_sell_with_confirmation", R.string.settings_sell_with_confirmation, false, analytics,
        flow { margin.get().collect(SellWithConfirmationCollector<Boolean>(this)) }
    )
}

/** True while the user has binary, digital or FX options. */
internal fun optionsAvailable(filters: Flow<InstrumentTypeFilter>): Flow<Boolean> =
    flow { filters.collect(BuyOneClickOptionsCollector<Boolean>(this)) }

/** True while margin trading is on. */
internal fun marginAvailable(states: Flow<MarginTradingUi.MarginState>): Flow<Boolean> =
    flow { states.collect(BuyOneClickMarginCollector<Boolean>(this)) }
