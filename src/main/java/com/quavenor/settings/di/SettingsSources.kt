package com.quavenor.settings.di

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.settings.SettingsViewModel
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow
import le.CoreDependencies
import te.InstrumentTypeFilter

/** Whether margin trading is on for the user: the server's "margin-trading" toggle. */
val MarginTradingUi.MarginState.isEnabled: Boolean
    get() = this !is MarginTradingUi.MarginState.Unavailable

/**
 * The settings graph, wired by hand: the sources the settings read, the setting factories and the
 * screen's view model factory. [SettingsComponent.create] fills its fields in dependency order.
 */
class PagerPageLambda : SettingsComponent {

    lateinit var balanceSource: BalanceSource
    lateinit var expirationSource: ExpirationSource
    lateinit var marginSource: MarginSource
    lateinit var withdrawalHistoryPagingSourceFactory: WithdrawalHistoryPagingSourceFactory
    lateinit var hideBalanceSource: HideBalanceSource
    lateinit var confirmationSource: ConfirmationSource
    lateinit var coroutineScopeProvider: Provider<CoroutineScope>
    lateinit var settingsSectionsProvider: Provider<*>

    lateinit var tradeRoomExpirationPanel: SettingFactory
    lateinit var tradeRoomTradeMood: SettingFactory
    lateinit var tradeRoomSmallDeals: SettingFactory
    lateinit var tradeRoomSounds: SettingFactory
    lateinit var tradeRoomHideBalance: SettingFactory
    lateinit var tradeRoomHorizontalLayout: SettingFactory
    lateinit var purchaseOptionsBuyOneClick: SettingFactory
    lateinit var purchaseRolloverBuyOneClick: SettingFactory
    lateinit var purchaseMarginBuyOneClick: SettingFactory
    lateinit var purchaseSellWithConfirmation: SettingFactory
    lateinit var chartHighLow: SettingFactory
    lateinit var chartInvestmentAmount: SettingFactory
    lateinit var marginTradingMode: SettingFactory
    lateinit var marginKpo: SettingFactory
    lateinit var fxNextExpirationPopup: SettingFactory

    lateinit var settingsViewModelProvider: Provider<SettingsViewModel>

    override val viewModel: viewmodels.Provider<SettingsViewModel>
        get() = viewmodels.Provider(settingsViewModelProvider)

    /** The user's balance set-up; the trade-room settings show whatever balance is selected. */
    class BalanceSource(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** The kinds of expiring deals (options) the user can trade. */
    class ExpirationSource(private val core: CoreDependencies) : Provider<Flow<InstrumentTypeFilter>> {
        override fun get(): Flow<InstrumentTypeFilter> = filters()

        companion object {
            /** Every kind of deal the app offers. */
            fun filters(): Flow<InstrumentTypeFilter> = flowOf(InstrumentTypeFilter(InstrumentType.values().toSet()))
        }
    }

    /** Whether margin trading is on for the user. */
    class MarginSource(private val core: CoreDependencies) : Provider<Flow<MarginTradingUi.MarginState>> {
        override fun get(): Flow<MarginTradingUi.MarginState> = states()

        companion object {
            fun states(): Flow<MarginTradingUi.MarginState> =
                CoreServices.features().observeEnabled("margin-trading").asFlow()
                    .map { enabled -> if (enabled) MarginTradingUi.MarginState.NoMode else MarginTradingUi.MarginState.Unavailable }
        }
    }

    /** Whether the balance is hidden in the trade room. */
    class HideBalanceSource(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** The horizontal trade-room layout set-up. */
    class HorizontalSource(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }

    /** The app's services (sounds). */
    class SoundsSource(private val services: m40.ServiceContainerFactory) : Provider<m40.ServiceContainerFactory> {
        override fun get(): m40.ServiceContainerFactory = services
    }

    /** The margin confirmation set-up. */
    class ConfirmationSource(private val core: CoreDependencies) : Provider<CoreDependencies> {
        override fun get(): CoreDependencies = core
    }
}

/** The settings screen's coroutine scope (work leaves the main thread). */
class CoroutineScopeFactory : Provider<CoroutineScope> {
    override fun get(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

/** Reports a switched setting to analytics: its id and new state. */
class WithdrawalHistoryPagingSourceFactory {
    fun track(id: String, checked: Boolean) {
        CoreServices.analytics().trackEvent(if (checked) 1.0 else 0.0, "settings_$id")
    }
}
