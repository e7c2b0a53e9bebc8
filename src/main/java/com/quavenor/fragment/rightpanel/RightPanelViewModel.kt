/*
 * View model shared by the right panels of one activity. It turns the balance mediator's streams
 * into LiveData for the account currency and the available balance. It also fetches the overnight
 * fee for the asset of the selected tab into overnightFeeData. Navigation commands go through the
 * injected NavigationChannel, whose LiveData is exposed for lifecycle tracking.
 */
package com.quavenor.fragment.rightpanel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.mediators.AvailableBalanceData
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.mediators.toAvailableBalanceData
import com.quavenor.core.ext.filterPresent
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.ui.fragment.IQFragment
import di.AppSchedulers
import navigation.LifecycleTracker
import navigation.NavigationChannel
import rightpanelui.NavigationCommand
import risks.RisksRepository
import tabinfo.TabInfoProvider
import uiext.logTag
import viewmodel.BaseViewModel
import java.util.Optional

class RightPanelViewModel(
    private val tabInfoProvider: TabInfoProvider,
    balanceMediator: BalanceMediator,
    private val risksRepository: RisksRepository,
    val navigation: NavigationChannel<NavigationCommand>
) : BaseViewModel(0), LifecycleTracker {

    /**
     * Null when there is no fee yet, or when the fee request or asset stream failed.
     */
    val overnightFeeData = MutableLiveData<OvernightFeeData?>()
    val currency: LiveData<Currency>
    val availableBalance: LiveData<AvailableBalanceData>

    override val navigationCommands: LiveData<(IQFragment) -> Unit>
        get() = navigation.liveData

    companion object {

        val TAG = RightPanelViewModel::class.logTag()

        /**
         * Returns the activity's existing instance, or makes one through ActivityViewModelFactory
         * the first time.
         */
        fun get(activity: FragmentActivity) = ViewModelProvider(
            activity.viewModelStore, ActivityViewModelFactory(activity)
        )[RightPanelViewModel::class.java]
    }

    init {
        // Tabs without an asset become empty Optionals, which filterPresent then drops.
        val assets = tabInfoProvider.observeSelectedTab()
            .map { tab: TabInfo -> Optional.ofNullable(tab.asset) }
            .filterPresent()

        // Only currency changes are compared, so balance updates in the same currency emit
        // nothing. On an error the stream emits a default Currency() and ends.
        currency = LiveDataReactiveStreams.fromPublisher(
            balanceMediator.observeBalance()
                .distinctUntilChanged { old: BalanceData, new: BalanceData -> old.currency == new.currency }
                .map { data: BalanceData -> data.currency }
                .subscribeOn(AppSchedulers.background)
                .onErrorReturn { Currency() }
        )

        LiveDataReactiveStreams.fromPublisher(
            balanceMediator.observeBalance()
                .distinctUntilChanged { old: BalanceData, new: BalanceData -> old.balance == new.balance }
                .subscribeOn(AppSchedulers.background)
                .onErrorReturn { BalanceData() }
        )

        // Emits only when amount changes. An error yields a default AvailableBalanceData() and
        // ends the stream.
        availableBalance = LiveDataReactiveStreams.fromPublisher(
            balanceMediator.observeAvailableBalance()
                .toAvailableBalanceData()
                .distinctUntilChanged { old: AvailableBalanceData, new: AvailableBalanceData ->
                    old.amount == new.amount
                }
                .subscribeOn(AppSchedulers.background)
                .onErrorReturn { AvailableBalanceData() }
        )

        disposeOnClear(
            assets
                .switchMap { asset ->
                    risksRepository.getOvernightFee(asset)
                        .map { fee -> Optional.of(fee) }
                        .onErrorReturn { Optional.empty() }
                }
                .subscribe(
                    { data -> overnightFeeData.postValue(data.orElse(null)) },
                    { overnightFeeData.postValue(null) }
                )
        )
    }
}
