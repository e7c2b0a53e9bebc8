package com.quavenor.tradinghistory

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.internalbilling.response.Balance

/**
 * The filters of the trading history: period, assets, instrument types and balance.
 */
data class TradingHistoryFilters(
    val dateFilter: DateFilter,
    val assetFilter: AssetFilter,
    val instrumentFilter: InstrumentFilter,
    val balance: Balance
) {
    val typeFilter: InstrumentFilter
        get() = instrumentFilter

    val balanceId: Long
        get() = balance.id

    companion object {
        /** The default filters: whole history, every asset and every given instrument type. */
        fun create(balance: Balance, instrumentTypes: List<InstrumentType>): TradingHistoryFilters =
            TradingHistoryFilters(DateFilter.ALL, AssetFilter.ALL, InstrumentFilter(instrumentTypes), balance)
    }
}
