package com.quavenor.tradinghistory.filter

import com.quavenor.tradinghistory.TradingHistoryFilters
import io.reactivex.Flowable

/** The draft filters being edited and the applied ones. */
interface TradingHistoryFiltersSource {
    fun observeDraftFilters(): Flowable<TradingHistoryFilters>
    fun getFilters(): Flowable<TradingHistoryFilters>
}
