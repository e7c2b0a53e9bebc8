/*
 * Supplies the trading-history filter container screen with a short label for each filter category
 * and a flag for whether the balance selector may be opened. Labels are derived from the
 * repository's filter flow. The date filter is formatted by DateFilterFormatter, while the asset
 * and type filters use their own label fields. A factory assembles the view model from
 * TradingHistoryModuleViewModel's navigation, analytics and repository, plus the features, account
 * and config taken from the fragment's core dependencies.
 */
package com.quavenor.tradinghistory.filter.container

import a80.TradingHistoryRepository
import a80.TradingHistoryRepositoryImpl
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.config.Config
import com.quavenor.core.IQAccount
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.tradinghistory.TradingHistoryAnalytics
import com.quavenor.tradinghistory.TradingHistoryNavigation
import com.quavenor.tradinghistory.filter.TradingHistoryModuleViewModel
import d80.DateFilterFormatter
import di.AppSchedulers
import di.asLiveData
import viewmodel.BaseViewModel
import extensions.FragmentExtensions
import features.FeaturesProvider
import le.AppContextFactory
import livedata.LiveEvent

class TradingHistoryFiltersViewModel(
    private val navigations: TradingHistoryNavigation,
    private val analytics: TradingHistoryAnalytics,
    repo: TradingHistoryRepositoryImpl,
    val assetFilterFormatter: AssetFilterFormatter,
    val dateFilterFormatter: DateFilterFormatter,
    featuresProvider: FeaturesProvider,
    account: IQAccount,
    config: Config
) : BaseViewModel(0) {

    private val repository: TradingHistoryRepository = repo

    /**
     * Each action is a function of an IQFragment, so the observing screen passes itself in when it
     * runs the action.
     */
    private val _actions = LiveEvent<(IQFragment) -> Unit>()
    val actionsView: LiveEvent<(IQFragment) -> Unit> = _actions

    /**
     * True only when the account is not suspended and the open-balance-selector feature is
     * enabled. It is computed once at construction, so later changes to either condition are not
     * reflected.
     */
    val balanceSelectorEnabled =
        MutableLiveData(!account.isSuspended && featuresProvider.isEnabled("open-balance-selector"))

    /**
     * Each filter value yields a new map with exactly three entries: DATE, ASSET and TYPE. The
     * balance filter gets no label here. The mapping is subscribed on the background scheduler
     * before being exposed as LiveData.
     */
    val filterLabels: LiveData<Map<TradingHistoryFilterType, String>> = repo.tradingHistoryFilterFlow
        .map { filter ->
            return@map mapOf(
                TradingHistoryFilterType.DATE to dateFilterFormatter.format(filter.dateFilter),
                TradingHistoryFilterType.ASSET to filter.assetFilter.label,
                TradingHistoryFilterType.TYPE to filter.typeFilter.label
            )
        }
        .subscribeOn(AppSchedulers.background)
        .asLiveData()

    /**
     * Property initializers above, including filterLabels, run before this block. The repository's
     * current filter is therefore pushed into filterUpdates only after the label stream has been
     * set up.
     */
    init {
        repo.filterUpdates.onNext(repo.currentFilter.value)
    }

    companion object {
        fun get(fragment: Fragment): TradingHistoryFiltersViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                ViewModelFactory(
                    fragment
                )
            ).get(TradingHistoryFiltersViewModel::class.java)
        }

        private class ViewModelFactory(private val fragment: Fragment) :
            ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Every created view model gets new AssetFilterFormatter and DateFilterFormatter
                // instances. The other dependencies are looked up from the fragment's module view
                // model and its context's core dependencies.
                val viewModel = TradingHistoryModuleViewModel.get(fragment)
                val coreDeps = AppContextFactory.core(FragmentExtensions.contextOf(fragment))
                return TradingHistoryFiltersViewModel(
                    viewModel.navigation,
                    viewModel.analytics,
                    viewModel.repository,
                    AssetFilterFormatter(),
                    DateFilterFormatter(),
                    coreDeps.featuresProvider(),
                    coreDeps.account,
                    coreDeps.configProvider()
                ) as T
            }
        }
    }
}
