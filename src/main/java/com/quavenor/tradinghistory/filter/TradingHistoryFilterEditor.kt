package com.quavenor.tradinghistory.filter

import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.tradinghistory.AssetFilter
import com.quavenor.tradinghistory.DateFilter
import com.quavenor.tradinghistory.InstrumentFilter

/** Edits the draft filters of the trading history and applies or clears them. */
interface TradingHistoryFilterEditor {
    fun setDateFilter(dateFilterId: Int, dateFilter: DateFilter)
    fun setAssetFilter(assetFilter: AssetFilter)
    fun setInstrumentFilter(instrumentFilter: InstrumentFilter)
    fun setBalanceFilter(balance: Balance)
    fun applyChanges()
    fun clearFilters()
}
