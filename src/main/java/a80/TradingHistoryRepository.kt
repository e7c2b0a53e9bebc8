package a80

import com.quavenor.tradinghistory.TradingHistoryFilters
import io.reactivex.Flowable

/** The applied trading-history filters, as the filter screens read and change them. */
interface TradingHistoryRepository {
    val tradingHistoryFilterFlow: Flowable<TradingHistoryFilters>

    fun updateBalanceFilter(balanceId: Long)
}
