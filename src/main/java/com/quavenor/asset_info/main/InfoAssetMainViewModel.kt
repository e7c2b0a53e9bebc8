/*
 * Holds the asset info list as LiveData and handles favorite toggling for the asset info screen.
 * At construction a combined stream of tab info and instruments starts on the background
 * scheduler, and each time it emits it cancels the current subscription. dispose cancels that
 * subscription as well, and onCleared stops the combined stream. The companion gives a
 * fragment-scoped lookup, plus helpers that build a title row or merge one item into the list. A
 * favorite click calls the repository and then hooks analytics to tab info changes.
 */
package com.quavenor.asset_info.main

import r7.AlertsRepository
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.asset.repository.AssetFavoritesRepository
import com.quavenor.asset_info.AnalyticsConsumer
import com.quavenor.asset_info.InfoAssetAnalyticsHelper
import com.quavenor.asset_info.InfoAssetAnalyticsParamsFunction
import com.quavenor.asset_info.adapters.info.InfoAssetItem
import com.quavenor.asset_info.adapters.info.InfoAssetTitle
import com.quavenor.core.CoreApp
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.fininfo.FinInfoRequests
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.tabs.TabInfo
import com.quavenor.core.tabs.TabModelFacade
import common.ErrorHandler
import common.ItemComparator
import app.ApplicationProvider
import di.AppSchedulers
import ext.FragmentExt
import ext.ListExt
import infoasset.InfoAssetRepository
import instrumentscomponent.InstrumentsComponentHolder
import io.reactivex.disposables.Disposable
import io.reactivex.internal.subscribers.LambdaSubscriber
import io.reactivex.internal.subscriptions.SubscriptionHelper
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy
import tradersmood.TradersMoodRequests
import viewmodel.BaseViewModel

class InfoAssetMainViewModel(
    val assetFavoritesRepository: AssetFavoritesRepository,
    val alertsRepository: AlertsRepository,
    val marginTradingUi: MarginTradingUi
) : BaseViewModel(0) {
    companion object {
        val TAG = InfoAssetMainViewModel::class.java.name
        val errorHandler = ErrorHandler()

        /**
         * Scoped to the fragment's viewModelStore, so the same instance comes back until that
         * store is cleared; ViewModelFactory builds it from the app component.
         */
        fun get(fragment: Fragment): InfoAssetMainViewModel =
            ViewModelProvider(
                fragment.viewModelStore,
                ViewModelFactory(
                    ApplicationProvider.get(
                        FragmentExt.context(fragment)
                    )
                )
            ).get(InfoAssetMainViewModel::class.java)

        @JvmStatic
        fun createTitle(title: String, asset: Asset): InfoAssetTitle {
            // Only the text, minor units, asset id and instrument type come from the arguments;
            // the other fields are null and the last is an empty string.
            return InfoAssetTitle(title, null, null, asset.minorUnits, null, asset.assetId, asset.instrumentType, "")
        }

        // Replaces the item with the same id, or adds it and re-sorts the list
        @JvmStatic
        fun updateItem(model: InfoAssetMainViewModel, id: Int, item: InfoAssetItem) {
            val itemsLiveData = model.itemsLiveData
            // Does nothing until the list has been set once, and since it assigns LiveData value
            // it must run on the main thread. Example: with ids [1, 2], id 2 replaces the entry at
            // index 1 and keeps the order, while id 3 adds the item and sorts the whole list with
            // ItemComparator.
            val value = itemsLiveData.value ?: return
            val index = value.indexOfFirst { it.id == id }
            if (index >= 0) {
                itemsLiveData.value = ListExt.replace(value, index, item)
                return
            }
            val list = ListExt.insert(value, -1, item)
            itemsLiveData.value = list.sortedWith(ItemComparator())
        }
    }

    val analyticsHelper = InfoAssetAnalyticsHelper
    val repository = InfoAssetRepository()
    val tradersMoodRequests = TradersMoodRequests
    val finInfoRequests = FinInfoRequests

    val itemsLiveData = MutableLiveData<List<InfoAssetItem>>()
    /**
     * Read-only view for observers; writes go through itemsLiveData.
     */
    val items: LiveData<List<InfoAssetItem>> = itemsLiveData


    var subscription: LambdaSubscriber<TabInfo>? = null
    val instrumentsSubscription: Disposable

    init {
        // Each instrument is wrapped in a one-entry map keyed by its id, and distinctUntilChanged
        // drops a map equal to the previous one. Every combined emission, whichever source fires,
        // cancels subscription when it is set and still active; the pair itself is not used.
        instrumentsSubscription = Flowables.combineLatest(
            TabModelFacade.infoProvider.observeTabInfo(),
            InstrumentsComponentHolder.get(ApplicationProvider.get(CoreApp.appContext())).instrumentRepository()
                .observeAllInstruments()
                .map { instrument -> mapOf(instrument.id to instrument) }
                .distinctUntilChanged()
        ) { tabInfo, instrumentsMap -> Pair(tabInfo, instrumentsMap) }
            .subscribeOn(AppSchedulers.background)
            .subscribe { _ ->
                subscription?.takeIf { !it.isDisposed }?.let { SubscriptionHelper.cancel(it) }
            }
    }

    override fun dispose() {
        // Runs the base dispose first, then cancels subscription in the same way as the combined
        // stream.
        super.dispose()

        subscription?.takeIf { !it.isDisposed }?.let { SubscriptionHelper.cancel(it) }
    }

    override fun onCleared() {
        super.onCleared()

        // The combined stream started in init is disposed only here, not in dispose.
        instrumentsSubscription.dispose()
    }

    fun onItemFavoriteButtonClick(activeId: Int, instrumentType: InstrumentType, isFavorite: Boolean?) {
        // A null isFavorite skips the repository call; true adds and false removes. Errors go to
        // the shared errorHandler, and the call is tracked through addDisposable.
        isFavorite?.also {
            val observable = if (it) {
                assetFavoritesRepository.addFavorite(activeId, instrumentType)
            } else {
                assetFavoritesRepository.removeFavorite(activeId, instrumentType)
            }
            addDisposable(
                observable.subscribeBy(
                    onError = errorHandler::accept
                )
            )
        }

        // Runs on every click, even when isFavorite is null. It maps each tab info change to
        // analytics params through the helper and passes them to AnalyticsConsumer.
        analyticsHelper
            .tabInfoChanges()
            .map(InfoAssetAnalyticsParamsFunction(analyticsHelper))
            .subscribe(AnalyticsConsumer())
    }
}
