package a80

import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.tradinghistory.TradingHistoryFilters
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import com.quavenor.tradinghistory.filter.TradingHistoryRepository as FiltersStore

/**
 * The filter screens' view of the trading-history filters, kept in [store]: the applied filters,
 * the latest of them, and changes that are applied at once.
 */
class TradingHistoryRepositoryImpl(
    private val store: FiltersStore,
    private val balances: () -> Single<List<Balance>>
) : TradingHistoryRepository {

    private val disposables = CompositeDisposable()

    override val tradingHistoryFilterFlow: Flowable<TradingHistoryFilters> = store.getFilters()

    /** The latest applied filters, null until the balance and instrument types are known. */
    val currentFilter = Current()

    /** Filters pushed here are applied; null is ignored. */
    val filterUpdates = Updates()

    init {
        disposables.add(tradingHistoryFilterFlow.subscribe({ currentFilter.value = it }, { }))
    }

    override fun updateBalanceFilter(balanceId: Long) {
        disposables.add(
            balances().subscribe({ list ->
                list.firstOrNull { it.id == balanceId }?.let {
                    store.setBalanceFilter(it)
                    store.applyChanges()
                }
            }, { })
        )
    }

    fun clear() {
        disposables.clear()
    }

    class Current {
        @Volatile
        var value: TradingHistoryFilters? = null
            internal set
    }

    inner class Updates {
        fun onNext(filters: TradingHistoryFilters?) {
            if (filters == null || filters == currentFilter.value) return
            store.setDateFilter(0, filters.dateFilter)
            store.setAssetFilter(filters.assetFilter)
            store.setInstrumentFilter(filters.instrumentFilter)
            store.setBalanceFilter(filters.balance)
            store.applyChanges()
        }
    }
}
