/*
 * Backs the portfolio list screens: it holds LiveData for counts, open groups, closed and pending
 * items, header, summary and list models, and it answers the open, pending and closed adapters'
 * listener calls. Row taps become ListEvent values in events. Close and cancel taps start
 * TradingBloc or OrderBloc calls on the io scheduler and report failure through snackbarEvents.
 * Group expansion is sent as an OpenListState reducer on actions. One instance is shared per
 * activity through get, and clearState nulls the eight model LiveData when the model is cleared.
 */
package com.quavenor.portfolio.list

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import le.AppContextFactory
import assets.AssetManager
import balances.DistinctSource
import closedlist.ClosedItemModel
import closedlist.ClosedPositionItem
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.analytics.sla.ClosePositionSource
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.features.marginal.MarginalTradingFeature
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.list.adapter.closed.ClosedListAdapter
import com.quavenor.portfolio.list.adapter.open.OpenListAdapter
import com.quavenor.portfolio.list.adapter.pending.PendingListAdapter
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import counts.CountsModel
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import livedata.LiveEvent
import ne.BackPressedHelper
import openlist.HeaderModel
import openlist.OpenGroupItem
import openlist.OpenListItem
import openlist.OpenListModel
import openlist.OpenPositionItem
import openlist.SummaryModel
import pendinglist.PendingItem
import pendinglist.PendingListModel
import pendinglist.PendingOrderItem
import portfoliocore.PortfolioComponents
import prefs.PrefsStoreFactory
import unnamed.ClassNames
import viewmodel.BaseViewModel

class PortfolioListViewModel(
    val featuresProvider: FeaturesProvider,
    val balanceMediator: BalanceMediator,
    val portfolioManager: PortfolioManager,
    val assetManager: AssetManager,
    val marginalTradingFeature: MarginalTradingFeature,
    val marginTradingUi: MarginTradingUi
) : BaseViewModel(), OpenListAdapter.Listener, PendingListAdapter.Listener, ClosedListAdapter.Listener {

    val countState = MutableLiveData<CountsModel>()
    val groups = MutableLiveData<List<OpenListItem>>()
    val closedItems = MutableLiveData<List<ClosedItemModel>>()
    val pendingItems = MutableLiveData<List<PendingItem>>()
    val headerState = MutableLiveData<HeaderModel>()
    val openListState = MutableLiveData<OpenListModel>()
    val summaryState = MutableLiveData<SummaryModel>()
    val pendingListState = MutableLiveData<PendingListModel>()
    val events = LiveEvent<ListEvent>()

    /**
     * Each emission maps the current OpenListState to the next one; as a PublishProcessor,
     * emissions made while nothing subscribes are lost.
     */
    val actions: PublishProcessor<OpenListState.() -> OpenListState> = PublishProcessor.create()

    /**
     * Keeps the latest visibility flag, so a new subscriber receives it at once.
     */
    val visibilityProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()
    /**
     * An error from the processor becomes a final false, so LiveDataReactiveStreams never receives
     * the error itself.
     */
    val visibleLiveData: LiveData<Boolean> =
        LiveDataReactiveStreams.fromPublisher(visibilityProcessor.onErrorReturn { false })

    val progressLiveData = MutableLiveData<Boolean>()
    val snackbarEvents = LiveEvent<Boolean?>()

    /*
    * Open lists
    */

    fun createDistinctStream(): Flowable<*> {
        // Builds a new stream on each call: balance updates with repeats removed, where
        // DistinctSource decides what counts as a repeat.
        return balanceMediator.balanceFlow()
            .distinctUntilChanged(DistinctSource())
    }

    @SuppressLint("NullSafeMutableLiveData")
    fun clearState() {
        // Calls dispose before the resets. The assignments use setValue, so this must run on the
        // main thread, and observers then see null.
        dispose()

        countState.value = null
        groups.value = null
        closedItems.value = null
        pendingItems.value = null
        headerState.value = null
        openListState.value = null
        summaryState.value = null
        pendingListState.value = null
    }

    override fun closePosition(item: OpenPositionItem) {
        // Sells the single position off the main thread. Only failure is reported, as true on
        // snackbarEvents, and postValue makes that safe from the io thread.
        TradingBloc
            .sell(item.position, ClosePositionSource.VERTICAL_PORTFOLIO)
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(
                onError = {
                    snackbarEvents.postValue(true)
                },
                onComplete = {

                }
            )
    }

    override fun closeGroup(item: OpenGroupItem) {
        // Sells all of the group's positions in one call. This call returns a single result, so
        // onSuccess replaces the onComplete used in closePosition, and success again shows
        // nothing.
        TradingBloc
            .sell(item.positions.map { it.position }, ClosePositionSource.VERTICAL_PORTFOLIO)
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(
                onError = {
                    snackbarEvents.postValue(true)
                },
                onSuccess = {

                }
            )
    }

    override fun onOpenPositionClick(item: OpenPositionItem) {
        // events is set with setValue, so the adapter must make this call on the main thread.
        events.value = ListEvent.OpenPositionEvent(item.position)
    }

    override fun onGroupClick(item: OpenGroupItem) {
        // A group holding one position has nothing to expand, so the tap opens that position
        // directly.
        if (item.positions.size == 1) {
            events.value = ListEvent.OpenPositionEvent(item.positions.first().position)
            return
        }
        // The reducer reads expandedOpenGroupId from the state it is applied to, not the state at
        // tap time, so it toggles against the latest state.
        actions.onNext {
            val currentGroupId = item.id
            val prevGroupId = expandedOpenGroupId
            // Example: with group A expanded, tapping A gives null. Tapping B, or tapping A when
            // nothing is expanded, gives the tapped id; the last two branches make the same copy.
            if (prevGroupId != null && prevGroupId == currentGroupId) { // collapse currently open group
                copy(expandedOpenGroupId = null)

            } else if (prevGroupId != null && prevGroupId != currentGroupId) { // expand new group, but collapse previous
                copy(expandedOpenGroupId = currentGroupId)

            } else {
                copy(expandedOpenGroupId = currentGroupId)
            }
        }
    }

    /*
    * Pending list
    */

    override fun cancelPendingOrder(item: PendingOrderItem) {
        // Cancels the order on the io scheduler; failure posts true to snackbarEvents, and
        // completion does nothing.
        OrderBloc
            .cancel(item.order)
            .subscribeOn(AppSchedulers.io)
            .subscribeBy(
                onError = {
                    snackbarEvents.postValue(true)
                },
                onComplete = {

                }
            )
    }

    override fun onPendingOrderClick(item: PendingOrderItem) {
        events.value = ListEvent.PendingOrderEvent(item.order)
    }

    /*
    * Closed list
    */

    override fun onClosedClick(item: ClosedPositionItem) {
        // Tapping a closed row emits UnknownEvent carrying the closed item's position.
        events.value = ListEvent.UnknownEvent(item.position)
    }

    override fun onCleared() {
        // Resets the state before the base class's own clean-up.
        clearState()
        super.onCleared()
    }

    sealed class ListEvent {
        class UnknownEvent(val position: Position) : ListEvent()

        class OpenPositionEvent(val position: Position) : ListEvent()

        class PendingOrderEvent(val pending: Order) : ListEvent()
    }

    companion object {
        @JvmField
        val TAG = ClassNames.tagOf(PortfolioListViewModel::class)

        fun get(f: Fragment): PortfolioListViewModel {
            // Keyed on the activity's viewModelStore, so fragments of one activity share one
            // instance; the factory runs only when none exists yet.
            return ViewModelProvider(
                f.requireActivity().viewModelStore,
                FragmentViewModelFactory(f)
            ).get(PortfolioListViewModel::class.java)
        }

        class FragmentViewModelFactory(
            private val fragment: Fragment
        ) : ViewModelProvider.Factory {

            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Ignores modelClass and always builds a PortfolioListViewModel, taking each
                // dependency from the component that ApplicationProvider returns for the fragment.
                val appComponent = ApplicationProvider.appComponent(BackPressedHelper.contextOf(fragment))
                return PortfolioListViewModel(
                    AppContextFactory.get(appComponent).featuresProvider(),
                    AppContextFactory.get(appComponent).balanceMediator(),
                    PortfolioComponents.get(appComponent).portfolioManager(),
                    PrefsStoreFactory.get(appComponent).assetManager(),
                    AppContextFactory.get(appComponent).marginalTradingFeature(),
                    AppContextFactory.get(appComponent).marginTradingUi()
                ) as T
            }
        }
    }
}
