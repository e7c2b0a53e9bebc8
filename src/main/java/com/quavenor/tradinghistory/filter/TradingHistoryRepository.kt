/*
 * Holds two copies of the trading history filters: a draft that the filter setters edit and an
 * applied set that getFilters publishes. Both are reset together from the instrument items and the
 * selected balance. Each setter sends an analytics value, then replaces one field of the draft;
 * applyChanges copies draft to applied, discardChanges copies applied back, and clearFilters
 * rebuilds the draft from fresh instrument items.
 */
package com.quavenor.tradinghistory.filter

import com.quavenor.R
import com.quavenor.core.ResourceUtils
import com.quavenor.core.data.mediators.AccountMediators
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.refCounted
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.tradinghistory.AssetFilter
import com.quavenor.tradinghistory.DateFilter
import com.quavenor.tradinghistory.InstrumentFilter
import com.quavenor.tradinghistory.TradingHistoryAnalytics
import com.quavenor.tradinghistory.TradingHistoryFilters
import com.quavenor.tradinghistory.filter.asset.AssetAdapterItem
import com.quavenor.tradinghistory.filter.instrument.InstrumentItemsSource
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy

class TradingHistoryRepository(
    /**
     * Analytics instance used for filters selection logging.
     */
    private val analytics: TradingHistoryAnalytics,

    /**
     * Instrument filter items source.
     */
    instrumentItems: InstrumentItemsSource,

    balanceMediator: AccountMediators.Companion = AccountMediators
) : TradingHistoryFilterEditor, TradingHistoryFiltersSource {

    /**
     * Storage for applied filters. It's current applied configuration which is last
     * applied state of filters configuration.
     */
    private val appliedFilters = BehaviorProcessor.create<TradingHistoryFilters>()

    /**
     * Stream of applied filters.
     */
    private val filtersStream = appliedFilters.observeOn(RxSchedulers.bg)

    /**
     * Processor used for filters draft storage. It's state on any moment of filters configuration
     * before applying.
     */
    private val draftFilters = BehaviorProcessor.create<TradingHistoryFilters>()

    /**
     * Output of draft filters.
     */
    private val filtersOutput = draftFilters

    /**
     * Storage for all subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Stream of instrument filters items.
     */
    private val instrumentItemsStream = instrumentItems.observeItems().observeOn(RxSchedulers.bg).refCounted()

    /**
     * Until this subscription first emits, both processors are empty and every setter,
     * applyChanges and discardChanges returns without effect.
     */
    init {
        // Balances with the same id as the previous one are dropped, so re-emitting a balance does
        // not reset the filters.
        val selectedBalance = balanceMediator.impl.observeSelectedBalance()
            .distinctUntilChanged { balance: Balance -> balance.getId() }
            .observeOn(RxSchedulers.bg)

        // combineLatest emits only once both streams have emitted, then on each new instrument
        // list or balance; every emission overwrites applied and draft filters, discarding
        // unapplied draft edits.
        disposables.add(
            Flowable.combineLatest(instrumentItemsStream, selectedBalance, { instruments, balance ->
                TradingHistoryFilters.create(balance, instruments)
            }).subscribeOn(RxSchedulers.bg).subscribe(
                { filters ->
                    appliedFilters.onNext(filters)
                    draftFilters.onNext(filters)
                },
                BalancesErrorHandler
            )
        )
    }

    /**
     * Returns the processor itself with no scheduler hop, so drafts arrive on the emitting thread,
     * while getFilters delivers on the background scheduler.
     */
    override fun observeDraftFilters() = filtersOutput

    override fun getFilters() = filtersStream

    /**
     * dateFilterId only picks the analytics value: lastSevenDay sends 1.0, last30days 2.0,
     * threeMonths 3.0, any other id 0.0; only dateFilter is stored in the draft.
     */
    override fun setDateFilter(dateFilterId: Int, dateFilter: DateFilter) {
        val curFilters = draftFilters.value ?: return

        with(analytics) {
            //Log draft filter property
            val order = when (dateFilterId) {
                R.id.lastSevenDay -> 1.0
                R.id.last30days -> 2.0
                R.id.threeMonths -> 3.0
                else -> 0.0
            }

            ResourceUtils.analytics().trackEvent(order, "history_trading-filters-date")
        }

        draftFilters.onNext(curFilters.copy(dateFilter = dateFilter))
    }

    override fun setAssetFilter(assetFilter: AssetFilter) {
        val curFilters = draftFilters.value ?: return

        with(analytics) {
            val assets: List<AssetAdapterItem>? = assetFilter.assets
            // Example: null assets send 0.0, one asset 1.0, three assets 2.0, and an empty list
            // falls through to 0.0.
            val order = when {
                assets == null -> 0.0
                assets.size == 1 -> 1.0
                assets.size > 1 -> 2.0
                else -> 0.0
            }

            ResourceUtils.analytics().trackEvent(order, "history_trading-filters-asset")
        }

        draftFilters.onNext(curFilters.copy(assetFilter = assetFilter))
    }

    override fun setInstrumentFilter(instrumentFilter: InstrumentFilter) {
        val curFilters = draftFilters.value ?: return

        with(analytics) {
            // Several types send 6.0 and none sends 0.0; a single type maps by the table below, so
            // [CRYPTO_INSTRUMENT] sends 1.0 and an unlisted single type 6.0.
            val types = instrumentFilter.instrumentTypes()
            val order = when {
                types.size > 1 -> 6.0
                types.isEmpty() -> 0.0
                else -> when (types[0]) {
                    InstrumentType.DIGITAL_INSTRUMENT -> 4.0
                    InstrumentType.FX_INSTRUMENT -> 5.0
                    InstrumentType.FOREX_INSTRUMENT -> 3.0
                    InstrumentType.CFD_INSTRUMENT -> 2.0
                    InstrumentType.CRYPTO_INSTRUMENT -> 1.0
                    else -> 6.0
                }
            }

            ResourceUtils.analytics().trackEvent(order, "history_trading-filters-instrument-type")
        }

        draftFilters.onNext(curFilters.copy(instrumentFilter = instrumentFilter))
    }

    override fun setBalanceFilter(balance: Balance) {
        val curFilters = draftFilters.value ?: return

        with(analytics) {
            // Balance type 1 sends 2.0, type 4 sends 1.0, any other type 0.0.
            val order = when (balance.getType()) {
                1 -> 2.0
                4 -> 1.0
                else -> 0.0
            }

            ResourceUtils.analytics().trackEvent(order, "history_trading-filters-balance")
        }

        draftFilters.onNext(curFilters.copy(balance = balance))
    }

    override fun applyChanges() {
        // offer stores and emits the draft only if every current subscriber has outstanding
        // demand; otherwise it returns false and the applied filters stay unchanged.
        draftFilters.value?.let { appliedFilters.offer(it) }
    }

    fun discardChanges() {
        appliedFilters.value?.let { draftFilters.offer(it) }
    }

    override fun clearFilters() {
        // Takes the first instrument list this new subscription receives; each call adds another
        // disposable to the shared composite.
        disposables.add(instrumentItemsStream.firstOrError().subscribeBy(
            onError = ClearFiltersErrorHandler,
            onSuccess = { items ->
                draftFilters.value?.let {
                    // Keeps the draft's balance but rebuilds the other filters from the items; the
                    // applied filters change only on applyChanges.
                    draftFilters.offer(TradingHistoryFilters.create(it.balance, items))
                }
            }
        ))
    }
}
