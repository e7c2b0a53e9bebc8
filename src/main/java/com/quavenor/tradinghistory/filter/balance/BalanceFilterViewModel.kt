/*
 * Builds the list of balance items for the trading-history balance filter and sends the user's
 * choice back into the trading-history repository. On creation it reads the current filter's
 * balance id and the available balance ids once each. It marks the item whose id matches the
 * selected balance and posts the list to LiveData. selectBalance posts an edited list and forwards
 * the balance id of its selected item to the repository.
 */
package com.quavenor.tradinghistory.filter.balance

import a80.TradingHistoryRepository
import a80.TradingHistoryRepositoryImpl
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import c80.BalanceItem
import com.quavenor.core.Core
import com.quavenor.tradinghistory.filter.TradingHistoryModuleViewModel
import di.AppSchedulers
import viewmodel.BaseViewModel
import io.reactivex.Single

class BalanceFilterViewModel(
    repo: TradingHistoryRepositoryImpl
) : BaseViewModel(0) {
    private val repository: TradingHistoryRepository = repo
    private val balanceItems = MutableLiveData<List<BalanceItem>>()
    val balanceItemsView: MutableLiveData<List<BalanceItem>> = balanceItems

    /**
     * Both sources are read with firstOrError, so later filter or balance changes do not refresh
     * the list. If either stream completes without a value, the error branch only logs and no
     * items are posted. Example: selected id 7 and balances [3, 7] give items 3(false) and
     * 7(true).
     */
    init {
        val balanceRepo = Core.getInstance().appComponent().balanceRepository()
        // Combine the currently selected balance with the available balances once
        val disposable = Single.zip(
            repo.tradingHistoryFilterFlow.map { it.balanceId }.firstOrError(),
            balanceRepo.balances().map { balances -> balances.map { it.id } }.firstOrError()
        ) { selectedBalanceId, balanceIds -> selectedBalanceId to balanceIds }
            .subscribeOn(AppSchedulers.io)
            .subscribe(
                { (selectedBalanceId, balanceIds) ->
                    balanceItems.postValue(balanceIds.map { BalanceItem(it, it == selectedBalanceId) })
                },
                { error -> Log.e("BalanceFilterViewModel", "Failed to load balance filter items", error) }
            )
        disposeOnCleared(disposable)
    }

    fun selectBalance(items: ArrayList<BalanceItem>) {
        balanceItems.postValue(items)
        // Only the first item with selected set reaches the repository. If no item is selected,
        // the list is still posted but the filter is left unchanged. Example: A(false), B(true),
        // C(true) updates the filter to B.
        items.find { it.selected }?.run { repository.updateBalanceFilter(balanceId) }
    }

    companion object {
        /**
         * The repository comes from TradingHistoryModuleViewModel.get for the same fragment, so
         * filter changes made here go to that view model's repository instance.
         */
        fun get(fragment: Fragment): BalanceFilterViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        BalanceFilterViewModel(TradingHistoryModuleViewModel.get(fragment).repository) as T
                }
            ).get(BalanceFilterViewModel::class.java)
        }
    }
}
