/*
 * Builds the options shown when a leaderboard filter is opened and publishes them through
 * LiveData. showFilterSelector picks a loader by the current filter's type: the fixed instrument
 * list, accounts loaded from the repository, or three elite-club choices, each marking the entry
 * that matches the current filter as selected. A new call disposes the previous load, and the list
 * is emptied on subscribe before the result is posted, so only the latest request's items appear.
 * clear empties the list the same way.
 */
package com.quavenor.leaderboard.ui.left_menu.filter_selector

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.IQAccount
import com.quavenor.leaderboard.data.models.LeaderboardInstrumentType
import di.DisposableContainer
import di.DisposableHolder
import com.quavenor.core.manager.AuthManager
import features.FeaturesProvider
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import ne.tagOf
import ay.AccountFilter
import ay.EliteClubFilter
import ay.Filter
import ay.InstrumentTypeFilter
import px.LeaderboardLeftPanelRepository
import tx.FilterResourcesUseCase
import zx.FilterSelectorItem
import zx.LeaderboardFilterSelectorUseCase
import zx.SelectorItem

class LeaderboardFilterSelectorUseCaseImpl(
    private val leaderboardLeftPanelRepository: LeaderboardLeftPanelRepository,
    private val authManager: AuthManager,
    private val resourcesUseCase: FilterResourcesUseCase,
    private val features: FeaturesProvider,
) : LeaderboardFilterSelectorUseCase, DisposableHolder by DisposableContainer() {

    private val selectorItems = MutableLiveData<List<SelectorItem>>()

    /**
     * Handle of the load in flight, replaced on each showFilterSelector call so the next call can
     * cancel it.
     */
    private var selectorItemsDisposable: Disposable? = null

    override fun getSelectorItems() = selectorItems

    override fun clear() {
        // postValue lets this run from any thread, but the value is applied later on the main
        // thread, so an immediate read may still return the old items.
        selectorItems.postValue(emptyList())
    }

    override fun showFilterSelector(currentFilter: Filter) {
        // Each branch only builds a Single; no loading starts until it is subscribed below.
        val selectorItemsLoader = when (currentFilter) {
            is InstrumentTypeFilter -> {
                Single.just(
                    LeaderboardInstrumentType.entries.map { item ->
                        FilterSelectorItem(
                            item = InstrumentTypeFilter(item),
                            text = resourcesUseCase.getInstrumentText(item),
                            icon = resourcesUseCase.getInstrumentIcon(item),
                            isSelected = currentFilter.instrumentType == item
                        )
                    }
                )
            }

            is AccountFilter -> {
                // zip waits for both the account list and the first current account; that account
                // is discarded, but the branch fails if the account stream ends without emitting.
                Single.zip(
                    leaderboardLeftPanelRepository.loadAccounts(),
                    authManager.getAccount().firstOrError(),
                    BiFunction { accounts, _: IQAccount ->
                        accounts.map { a ->
                            FilterSelectorItem(
                                item = AccountFilter(a.kind),
                                text = resourcesUseCase.getAccountText(a),
                                icon = resourcesUseCase.getAccountIcon(a),
                                isSelected = currentFilter.kind == a.kind
                            )
                        }
                    }
                )
            }

            is EliteClubFilter -> {
                // Waits for the first emission of the feature stream; the items built do not
                // depend on the emitted value, and an empty stream ends in an error with no items.
                features.observeFeature("elite-club")
                    .firstOrError()
                    .map {
                        // Elite options carry no icon; selection is matched by type, e.g. a
                        // current ELITE_TRADERS filter marks only the second item.
                        listOf(
                            AppFilterType.ALL_TRADERS,
                            AppFilterType.ELITE_TRADERS,
                            AppFilterType.NON_ELITE_TRADERS
                        ).map { t -> FilterSelectorItem(EliteClubFilter(t), resourcesUseCase.getEliteFilterText(t), null, t == currentFilter.type) }
                    }
            }
        }

        // Cancelling the earlier load first stops a slower previous request from posting its items
        // over the new list.
        selectorItemsDisposable?.dispose()
        val disposable = selectorItemsLoader
            .doOnSubscribe { clear() }
            .subscribeBy(
                onError = { Log.e(TAG, "showFilterSelector error", it) },
                onSuccess = { selectorItems.postValue(it) }
            )
        selectorItemsDisposable = disposable
        disposable.autoDispose()
    }

    companion object {
        private val TAG = tagOf(LeaderboardFilterSelectorUseCaseImpl::class)
    }
}
