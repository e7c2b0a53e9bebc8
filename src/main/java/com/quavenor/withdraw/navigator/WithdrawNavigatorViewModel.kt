/*
 * Holds withdrawal navigation state shared across screens: the selection view model, analytics,
 * warning messages, an available-balance holder and a multi-balance banner stream. Instances come
 * from get, which scopes the view model to the fragment's store, so repeated calls for the same
 * fragment return one instance.
 */
package com.quavenor.withdraw.navigator

import analytics.AppSpeedAnalytics
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import currencies.MultiBalanceCurrencies
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.withdraw.di.WithdrawComponent
import com.quavenor.withdraw.multi_balance.WithdrawMultiBalanceBanner
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel
import injection.NavigatorViewModelFactory
import injection.WithdrawAppComponent
import messages.WarningMessageProvider
import viewmodel.BaseViewModel

class WithdrawNavigatorViewModel(
    val selectionViewModel: WithdrawSelectionViewModel,
    val appSpeedAnalytics: AppSpeedAnalytics,
    val warningMessageProvider: WarningMessageProvider,
    multiBalanceCurrencies: MultiBalanceCurrencies
) : BaseViewModel(0) {

    private val mutableAvailableBalance = MutableLiveData<AvailableBalanceData>()
    /**
     * Exposes the same mutable object as the private field, so outside callers can also set
     * values.
     */
    val availableBalance: MutableLiveData<AvailableBalanceData> = mutableAvailableBalance

    /**
     * Maps each currency emission to a banner. On an upstream error a single fallback banner is
     * emitted and the stream then ends.
     */
    val multiBalanceBanner: LiveData<WithdrawMultiBalanceBanner> =
        LiveDataReactiveStreams.fromPublisher(
            multiBalanceCurrencies()
                .map(WithdrawMultiBalanceBanner.Companion::get)
                .onErrorReturn(
                    MultiBalanceBannerFallback()
                )
        )

    companion object {

        fun get(fragment: Fragment): WithdrawNavigatorViewModel {
            // Throws ClassCastException if the looked-up component is not a WithdrawAppComponent.
            val componentManager =
                WithdrawComponent[fragment.requireContext()] as WithdrawAppComponent
            val factory = NavigatorViewModelFactory(
                componentManager.navigatorDependenciesProvider.get(),
                fragment
            )
            return ViewModelProvider(fragment.viewModelStore, factory)
                .get(WithdrawNavigatorViewModel::class.java)
        }
    }
}
