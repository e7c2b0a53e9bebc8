package com.quavenor.tradinghistory.filter

import a80.TradingHistoryRepositoryImpl
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.tradinghistory.TradingHistoryAnalytics
import com.quavenor.tradinghistory.TradingHistoryNavigation
import com.quavenor.tradinghistory.filter.instrument.EnabledInstrumentItems

/**
 * What the trading-history screens share while the history is open: navigation, analytics and
 * the filters. Kept by the activity, so the filter screens see the same filters.
 */
class TradingHistoryModuleViewModel : ViewModel() {
    val navigation: TradingHistoryNavigation = TradingHistoryNavigation
    val analytics = TradingHistoryAnalytics()
    val filters = TradingHistoryRepository(analytics, EnabledInstrumentItems)
    val repository = TradingHistoryRepositoryImpl(filters) {
        BalanceMediator.observeBalances().firstOrError().map { list -> list.map { it.balance } }
    }

    override fun onCleared() {
        repository.clear()
    }

    companion object {
        fun get(fragment: Fragment): TradingHistoryModuleViewModel =
            ViewModelProvider(fragment.requireActivity()).get(TradingHistoryModuleViewModel::class.java)
    }
}
