/*
 * Holds the state for the withdrawal fields form, scoped to the enclosing
 * WithdrawNavigatorFragment so that fragments under it share one instance. Its streams come from
 * the shared WithdrawSelectionViewModel's selected method and selection flow, from the
 * "withdraw-warning" feature and from the country list. The warning, priority and countries
 * streams replace an error with a fallback value. The companion's get obtains instances through a
 * factory that pulls dependencies from the application component.
 */
package com.quavenor.withdraw.fields

import androidx.compose.foundation.text.input.internal.t2_2
import com.quavenor.portfolio.fragment.PagerPageLambda
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.quavenor.core.analytics.CoreAnalytics

import app.ApplicationProvider

import le.AppContextFactory

import mapping.WarningMapper

import com.quavenor.core.ResourceProvider
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawPartner
import com.quavenor.core.ui.livedata.RxLiveData
import com.quavenor.core.util.Localization
import com.quavenor.overlay.PriorityFieldsMapper
import com.quavenor.withdraw.fields.priority.WithdrawalPriorityFieldsItem
import com.quavenor.withdraw.fields.warning.WithdrawWarning
import com.quavenor.withdraw.navigator.WithdrawNavigatorFragment
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel

import rxlivedata.ErrorFallbackFunction
import rxlivedata.toLiveData
import rxlivedata.toReactiveLiveData

import up.MapFunction
import viewmodel.BaseViewModel

import com.quavenor.core.data.repository.CountryRepository

import fallback.FallbackValue

import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables

import extensions.findParent
import extensions.hostContext
import extensions.memberSimpleName

import features.FeaturesProvider

import withdrawselection.DefaultPriority
import withdrawselection.SelectionBridge

import combine.CombineFunction

class WithdrawFieldsViewModel(
    private val selectionViewModel: WithdrawSelectionViewModel,
    private val analytics: CoreAnalytics,
    private val localization: Localization,
    private val recourcer: ResourceProvider,
    featuresProvider: FeaturesProvider,
    countryRepository: CountryRepository
) : BaseViewModel(0) {

    /**
     * Built over the same selection view model instance that this class reads, so both see one
     * selection state.
     */
    val selectionBridge = SelectionBridge(selectionViewModel, recourcer)

    /* Private */

    private val boolProcessor = BehaviorProcessor.create<Boolean>()
    private val partnerLiveData = MutableLiveData<CommonWithdrawPartner>()

    /* Observables */

    val warningLiveData: LiveData<WithdrawWarning> = LiveDataReactiveStreams.fromPublisher(
        featuresProvider
            .observeFeature("withdraw-warning")
            .map(MapFunction(WarningMapper(this, 12), 8))
            .onErrorReturn(ErrorFallbackFunction(FallbackValue()))
    )

    /**
     * combineLatest emits only after both sources have emitted once, then remaps on every change
     * of either. An error emits the DefaultPriority item and ends the stream.
     */
    val priorityLiveData: LiveData<WithdrawalPriorityFieldsItem> = LiveDataReactiveStreams.fromPublisher(
        Flowable.combineLatest(
            selectionViewModel.observeSelectedMethod(),
            selectionViewModel.selectionFlowable,
            CombineFunction(1, PriorityFieldsMapper(2))
        ).onErrorReturn(ErrorFallbackFunction(DefaultPriority()))
    )

    /**
     * switchMapSingle drops a still-pending Single when a new method and selection pair arrives,
     * so observers only get fields data for the latest pair.
     */
    val fieldsDataLiveData: LiveData<WithdrawFieldsData> = Flowables
        .combineLatest(selectionViewModel.observeSelectedMethod(), selectionViewModel.selectionFlowable)
        .switchMapSingle(PagerPageLambda(t2_2(this, 10), 8))
        .toLiveData()

    /**
     * The country list is requested once, at construction. A failure yields an empty list instead
     * of an error.
     */
    val countries: RxLiveData<List<Country>> = countryRepository.getCountries(true)
        .onErrorReturnItem(emptyList())
        .toReactiveLiveData()

    companion object {
        val TAG: String = WithdrawFieldsViewModel::class.memberSimpleName()

        // The store is the fragment itself if it is a WithdrawNavigatorFragment, else the parent
        // found by findParent. The !! throws NullPointerException when there is none. Because the
        // store belongs to the navigator, the factory runs only the first time and later calls
        // return the stored instance.
        fun get(fragment: Fragment): WithdrawFieldsViewModel {
            val navigatorFragment: ViewModelStoreOwner = if (fragment is WithdrawNavigatorFragment) fragment
            else fragment.findParent(WithdrawNavigatorFragment::class.java, true)!!

            return ViewModelProvider(navigatorFragment.viewModelStore, FragmentViewModelFactory(fragment))
                .get(WithdrawFieldsViewModel::class.java)
        }

        private class FragmentViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
            /**
             * The modelClass is ignored and a WithdrawFieldsViewModel is always built, which the
             * cast relies on since get asks only for that class.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The application component is resolved from the fragment's host context.
                // WithdrawSelectionViewModel.get below must also be able to resolve for this same
                // fragment.
                val appContext = AppContextFactory.create(ApplicationProvider.from(fragment.hostContext()))

                @Suppress("UNCHECKED_CAST")
                return WithdrawFieldsViewModel(
                    selectionViewModel = WithdrawSelectionViewModel.get(fragment),
                    analytics = CoreAnalytics(appContext.analyticsTracker()),
                    localization = appContext.localization(),
                    recourcer = ResourceProvider(fragment.hostContext()),
                    featuresProvider = appContext.featuresProvider(),
                    countryRepository = appContext.countryRepository()
                ) as T
            }
        }
    }
}
