/*
 * Builds the settings object graph by hand. create makes the shared stores and sources, wires them
 * into a PagerPageLambda through its mutable properties, and returns that instance as the
 * component. Fifteen setting objects are built from combinations of the shared sources and
 * registered in a map under string setting ids. That map, wrapped in an IndexedProvider, goes to
 * ScriptAddFactory together with the sections provider and the scope provider, and the result is
 * stored as settingsViewModelProvider. Properties that are read back from the instance must be
 * assigned before the constructors that use them.
 */
package com.quavenor.settings.di

import android.content.Context
import b50.IndexedProvider
import com.quavenor.settings.SettingsSectionsFactory
import com.quavenor.settings.SettingsViewModel
import app.ApplicationProvider
import viewmodels.Provider
import dagger.internal.DoubleCheck
import le.AppContextFactory
import m40.ServiceContainerFactory

interface SettingsComponent {

    val viewModel: Provider<SettingsViewModel>

    companion object {

        // Every call constructs new stores, settings objects and memoized providers, so components
        // built by separate calls share none of them.
        fun create(context: Context): SettingsComponent {
            // coreDependencies feeds every PagerPageLambda source except SoundsSource.
            val coreDependencies = AppContextFactory.create(context)
            // Used only by SoundsSource further down.
            val serviceContainerFactory = ServiceContainerFactory.create(ApplicationProvider.provide(context))
            // Shared by all six trade-room settings, from the expiration panel to the horizontal
            // layout.
            val tradeRoomRepository = SettingsStore()
            // Shared by the four purchase settings: options, rollover, margin one-click and sell
            // with confirmation.
            val optionsOneClickRepository = PurchaseStore()
            // Backs the two chart settings, high-low and investment amount.
            val marginRepository = FromPipsCalculatorUseCase()
            // Backs the margin trading mode and margin kpo settings.
            val tradingPreferencesFlowUseCase = PagerInspectionLambda()
            // Used only by the fx next expiration popup setting.
            val smallAmountsOneClickUseCase = DelegateIdProvider()
            // The PagerPageLambda created here is the component that gets returned, so it must
            // implement SettingsComponent. Using also lets every source and setting be stored on
            // it before it leaves this function.
            val hideBalanceUseCase = PagerPageLambda().also {
                // Each source is kept in a local and also assigned to the instance, so the same
                // object reaches every setting that takes it.
                val balanceProvider = PagerPageLambda.BalanceSource(coreDependencies)
                it.balanceSource = balanceProvider
                val expirationSource = PagerPageLambda.ExpirationSource(coreDependencies)
                it.expirationSource = expirationSource
                val marginSource = PagerPageLambda.MarginSource(coreDependencies)
                it.marginSource = marginSource
                // One factory instance is passed to most settings, but the rollover, margin mode
                // and margin kpo settings do not take it.
                val withdrawalHistoryPagingSourceFactory = WithdrawalHistoryPagingSourceFactory()
                it.withdrawalHistoryPagingSourceFactory = withdrawalHistoryPagingSourceFactory
                it.tradeRoomExpirationPanel = ExpirationPanelSetting(
                    tradeRoomRepository,
                    balanceProvider,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                it.tradeRoomTradeMood = TradeMoodSetting(
                    tradeRoomRepository,
                    balanceProvider,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                // Must stay above SmallDealsSetting and the purchase settings, because they read
                // it back through it.hideBalanceSource rather than from a local.
                it.hideBalanceSource = PagerPageLambda.HideBalanceSource(coreDependencies)
                val coroutineScopeFactory = CoroutineScopeFactory()
                // DoubleCheck.provider memoizes the factory, so every setting given
                // coroutineScopeProvider gets the same scope object within this component.
                val coroutineScopeProvider = DoubleCheck.provider(coroutineScopeFactory)
                it.coroutineScopeProvider = coroutineScopeProvider
                it.tradeRoomSmallDeals = SmallDealsSetting(
                    tradeRoomRepository,
                    balanceProvider,
                    expirationSource,
                    marginSource,
                    it.hideBalanceSource,
                    coroutineScopeProvider,
                    withdrawalHistoryPagingSourceFactory,
                )
                // Sounds and hide-balance take only the store, the margin source and the factory,
                // and none of the balance or expiration sources.
                it.tradeRoomSounds = SoundsSetting(
                    tradeRoomRepository,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                    0,
                )
                it.tradeRoomHideBalance = HideBalanceSetting(
                    tradeRoomRepository,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                // Kept only as a local and never stored on the instance. The rollover one-click
                // setting reuses it.
                val horizontalLayoutProvider = PagerPageLambda.HorizontalSource(coreDependencies)
                it.tradeRoomHorizontalLayout = OtcFilterRepository(
                    tradeRoomRepository,
                    marginSource,
                    horizontalLayoutProvider,
                    balanceProvider,
                    expirationSource,
                    coroutineScopeProvider,
                    withdrawalHistoryPagingSourceFactory,
                )
                it.purchaseOptionsBuyOneClick = PurchaseOptionsSetting(
                    optionsOneClickRepository,
                    it.hideBalanceSource,
                    expirationSource,
                    marginSource,
                    coroutineScopeProvider,
                    withdrawalHistoryPagingSourceFactory,
                )
                // The only source built from serviceContainerFactory rather than coreDependencies.
                val soundsSource = PagerPageLambda.SoundsSource(serviceContainerFactory)
                it.purchaseRolloverBuyOneClick = RolloverOneClickSetting(
                    optionsOneClickRepository,
                    horizontalLayoutProvider,
                    soundsSource,
                    marginSource,
                )
                // Stored on the instance and shared by the margin and sell-with-confirmation
                // purchases and by both margin settings.
                val confirmationSource = PagerPageLambda.ConfirmationSource(coreDependencies)
                it.confirmationSource = confirmationSource
                it.purchaseMarginBuyOneClick = PurchaseMarginSetting(
                    optionsOneClickRepository,
                    it.hideBalanceSource,
                    confirmationSource,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                it.purchaseSellWithConfirmation = StateMapper(
                    optionsOneClickRepository,
                    it.hideBalanceSource,
                    confirmationSource,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                it.chartHighLow = ChartHighLowSetting(
                    marginRepository,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                it.chartInvestmentAmount = BalanceMediator(
                    marginRepository,
                    expirationSource,
                    marginSource,
                    withdrawalHistoryPagingSourceFactory,
                )
                val tradingPreferencesSourceFactory = SettingsSectionsFactory()
                // Memoized in the same way as the scope provider. It is assigned to
                // settingsSectionsProvider before ScriptAddFactory reads it back from the
                // instance.
                val tradingPreferencesSourceProvider = DoubleCheck.provider(tradingPreferencesSourceFactory)
                it.settingsSectionsProvider = tradingPreferencesSourceProvider
                it.marginTradingMode = MarginModeSetting(
                    tradingPreferencesFlowUseCase,
                    tradingPreferencesSourceProvider,
                    confirmationSource,
                    coroutineScopeProvider,
                )
                it.marginKpo = DebugMenuViewModel(
                    tradingPreferencesFlowUseCase,
                    confirmationSource,
                    expirationSource,
                    marginSource,
                    coroutineScopeProvider,
                )
                it.fxNextExpirationPopup = BenefitItem(
                    smallAmountsOneClickUseCase,
                    expirationSource,
                    it.hideBalanceSource,
                    balanceProvider,
                    marginSource,
                    coroutineScopeProvider,
                    withdrawalHistoryPagingSourceFactory,
                )
                // Settings items keyed by their setting id
                val settingsMapBuilder = ae0.MapProviders.Builder<String, Any>(15)
                // There are fifteen puts, matching the 15 passed to the builder. Each key is a
                // distinct string for one of the settings assigned above, so a new setting needs
                // its own put here.
                settingsMapBuilder.put("trade_room_expiration_panel", it.tradeRoomExpirationPanel)
                settingsMapBuilder.put("trade_room_trade_mood", it.tradeRoomTradeMood)
                settingsMapBuilder.put("trade_room_small_deals", it.tradeRoomSmallDeals)
                settingsMapBuilder.put("trade_room_sounds", it.tradeRoomSounds)
                settingsMapBuilder.put("trade_room_hide_balance", it.tradeRoomHideBalance)
                settingsMapBuilder.put("trade_room_horizontal_layout", it.tradeRoomHorizontalLayout)
                settingsMapBuilder.put("purchase_options_buy_one_click", it.purchaseOptionsBuyOneClick)
                settingsMapBuilder.put("purchase_rollover_one_click", it.purchaseRolloverBuyOneClick)
                settingsMapBuilder.put("purchase_margin_buy_one_click", it.purchaseMarginBuyOneClick)
                settingsMapBuilder.put("purchase_sell_with_confirmation", it.purchaseSellWithConfirmation)
                settingsMapBuilder.put("chart_high_low", it.chartHighLow)
                settingsMapBuilder.put("chart_investment_amount", it.chartInvestmentAmount)
                settingsMapBuilder.put("margin_trading_mode", it.marginTradingMode)
                settingsMapBuilder.put("margin_kpo", it.marginKpo)
                settingsMapBuilder.put("fx_next_expiration_popup", it.fxNextExpirationPopup)
                val settingsProviders = ae0.mapProvider(settingsMapBuilder.map)
                val indexedProvider = IndexedProvider(settingsProviders, 0)
                // The view model factory receives the settings map, plus the memoized sections and
                // scope providers read back from the instance. These are the same objects the
                // individual settings were given.
                it.settingsViewModelProvider = ScriptAddFactory(
                    indexedProvider,
                    it.settingsSectionsProvider,
                    it.coroutineScopeProvider,
                )
            }
            // Returned only after the also block finishes, so every property above is set before
            // any caller sees the component.
            return hideBalanceUseCase
        }
    }
}
