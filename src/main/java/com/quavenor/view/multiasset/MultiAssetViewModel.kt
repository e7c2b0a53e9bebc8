/*
 * Builds the display state of a multi-asset tab strip: a SparseArray of TabItem keyed by tab id,
 * derived from the account currency, the expirable positions and each tab's instrument state.
 * Calling subscribe() starts three streams and hands their disposables to the base class. One
 * stream publishes tab states, one fires refreshSubject on every ticker tick, and one reports
 * loading while the tab list is empty. For each combined state, stateChanged chooses the source:
 * live P&L when expirable positions exist, a 500 ms repeat when any tab holds an FX instrument,
 * and otherwise a single snapshot.
 */
package com.quavenor.view.multiasset

import android.util.Log
import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import assets.AssetNames
import b90.AssetFormatter
import b90.TabItem
import com.quavenor.core.CoreApp
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Position
import di.AppSchedulers
import app.ApplicationProvider
import ef.TimeTicker
import viewmodel.BaseViewModel
import features.FeaturesProvider
import instrumentscomponent.InstrumentsComponentHolder
import io.reactivex.Flowable
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import com.quavenor.core.CoreServices
import livedata.LiveEvent
import unnamed.ClassNames
import w20.PositionPnl

class MultiAssetViewModel(
    private val instrumentRepository: InstrumentRepository,
    private val balanceMediator: BalanceMediator,
    private val formatter: AssetFormatter,
    private val tabHelper: TabHelper,
    private val features: FeaturesProvider
) : BaseViewModel(0) {

    companion object {
        val TAG: String = ClassNames.tag(MultiAssetViewModel::class)

        /**
         * Scoped to the activity's ViewModelStore, so fragments of one activity share an instance,
         * and the factory runs only when none is stored yet.
         */
        fun get(activity: FragmentActivity): MultiAssetViewModel {
            return ViewModelProvider(activity.viewModelStore, ViewModelFactory(activity))[MultiAssetViewModel::class.java]
        }
    }

    val tabStates = MutableLiveData<SparseArray<TabItem>>()
    val loadingState = MutableLiveData<Boolean>()
    val refreshSubject = LiveEvent<Unit>()

    fun subscribe() {
        // Emits only when the currency differs from the previous balance, so changes to the amount
        // alone do not rebuild the tabs.
        val currencyFlow = balanceMediator.balanceChanges()
            .distinctUntilChanged(BiPredicate { old, new -> old.currency == new.currency })
            .map { it.currency }

        // switchMap drops the item-state stream of the previous tab set as soon as a new tab list
        // arrives.
        val tabItemsFlow = Flowable.merge(tabHelper.tabs, tabHelper.tabChanges())
            .switchMap { instrumentRepository.tabItemStates(it) }

        // combineLatest waits until all three sources have emitted once, then builds a new
        // TabModelState on any change. onBackpressureLatest keeps only the newest state if the
        // consumer lags. distinctUntilChanged relies on TabModelState.equals. switchMap cancels
        // the previous per-state stream, such as a running interval, when a new state arrives. The
        // second observeOn is needed because the interval in stateChanged emits on the computation
        // scheduler, while LiveData.value must be set on main.
        val tabStatesDisposable = Flowable.combineLatest(
            currencyFlow,
            PortfolioManager.expirablePositions(),
            tabItemsFlow,
            Function3 { currency: Currency, positions: List<Position>, items: ArrayList<TabItemState> ->
                TabModelState(currency, positions, items)
            }
        )
            .onBackpressureLatest()
            .observeOn(AppSchedulers.main)
            .distinctUntilChanged()
            .switchMap(::stateChanged)
            .observeOn(AppSchedulers.main)
            .subscribeOn(AppSchedulers.main)
            .subscribe({ tabStates.value = it }, { Log.w(TAG, it) })
        addDisposable(tabStatesDisposable)

        val tickerDisposable = TimeTicker.ticks()
            .observeOn(AppSchedulers.main)
            .subscribeOn(AppSchedulers.main)
            .subscribe({ refreshSubject.value = Unit }, { Log.w(TAG, it) })
        addDisposable(tickerDisposable)

        // Compares only sizes, so a replacement list of the same length does not re-emit;
        // loadingState stays true while no tabs exist.
        val tabsDisposable = tabHelper.tabs
            .distinctUntilChanged(BiPredicate { old, new -> old.size == new.size })
            .subscribeOn(AppSchedulers.main)
            .subscribe({ loadingState.value = it.isEmpty() }, { Log.w(TAG, it) })
        addDisposable(tabsDisposable)
    }

    private fun stateChanged(state: TabModelState): Flowable<SparseArray<TabItem>> {
        if (state.expirablePositions.isNotEmpty()) {
            return PortfolioManager.positionsPnl(state.expirablePositions)
                .map { mapToTabStates(state, it) }
        }

        // Checked again inside the lock so expiryState is computed at most once per state object.
        if (state.expiryState == 0) {
            synchronized(state) {
                if (state.expiryState == 0) {
                    state.expiryState = if (state.items.any { it.asset.instrumentType == InstrumentType.FX_INSTRUMENT }) 1 else -1
                }
            }
        }

        if (state.expiryState > 0) {
            // Re-maps every 500 ms so timeLeft, read from the server clock, keeps counting down;
            // the first map happens only after the initial 500 ms delay.
            return Flowable.interval(500L, 500L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .map { mapToTabStates(state, null) }
        }

        // A single snapshot: timeLeft is frozen until the next distinct state arrives.
        return Flowable.just(mapToTabStates(state, null))
    }

    fun mapToTabStates(state: TabModelState, pnlList: List<PositionPnl>?): SparseArray<TabItem> {
        val values = SparseArray<TabItem>()
        for (tabModel in state.items) {
            var balanceSign = Sign.NONE
            val balance: String
            // The balance sums pnl only over this tab's positions whose id appears in pnlList, and
            // unmatched positions are skipped. Example: positions A and B with only A=3.5 in
            // pnlList give a total of 3.5 and a sign from Sign.of(3.5). If nothing matches, 0.0 is
            // formatted.
            if (pnlList != null && tabModel.optionsPositions.isNotEmpty()) {
                var totalBalance = 0.0
                for (position in tabModel.optionsPositions) {
                    val match = pnlList.firstOrNull { it.position.id == position.id }
                    if (match != null) {
                        totalBalance += match.pnl
                    }
                }
                balance = CurrencyFormatter.format(totalBalance, state.currency, false, true, 2)
                balanceSign = Sign.of(totalBalance)
            } else {
                balance = ""
            }

            val expTime = tabModel.expTime
            val asset = tabModel.asset
            var expPeriod = tabModel.expPeriod
            // Milliseconds left until expiry by the server clock; this goes negative once expTime
            // has passed and is 0 when expTime is not positive.
            val timeLeft = if (expTime > 0L) expTime - CoreApp.serverClock().now() else 0L
            // Without a known period, measure it from the earliest position opening
            if (expPeriod <= 0L) {
                // Example: expTime 10000 with minExpiry 4000 gives a period of 6000. A tab with no
                // positions has minExpiry 0, so the period stays 0.
                expPeriod = if (tabModel.minExpiry > 0L) expTime - tabModel.minExpiry else 0L
            }

            val isBlitz = asset.instrumentType == InstrumentType.BLITZ_INSTRUMENT

            val item = TabItem(asset.instrumentType, AssetNames.displayName(asset), balance, balanceSign, timeLeft,
                expPeriod, isBlitz)

            // put replaces any earlier entry with the same tabId, so among duplicate ids the last
            // item wins.
            values.put(tabModel.tabId, item)
        }

        return values
    }

    private class ViewModelFactory(
        private val activity: FragmentActivity
    ) : ViewModelProvider.Factory {
        /**
         * The unchecked cast holds only for MultiAssetViewModel, which is the only class get()
         * requests from this factory.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val component = ApplicationProvider.get(activity)
            val coreDependencies = CoreServices.get(component)

            return MultiAssetViewModel(
                InstrumentsComponentHolder.get(component).instrumentRepository(),
                coreDependencies.balanceMediator(),
                AssetFormatter(),
                TabHelper.instance(),
                coreDependencies.features()
            ) as T
        }
    }

    class TabItemState(
        val tabId: Int,
        val asset: Asset,
        val expTime: Long,
        val expPeriod: Long,
        val optionsPositions: ArrayList<Position>
    ) {
        /**
         * -1 means not yet computed. An empty list stores 0, so the search still runs only once.
         * Like any field outside the constructor, it is left out of equals and hashCode.
         */
        var expiryCache = -1L

        // Earliest open time among the tab's positions, computed once
        val minExpiry: Long
            get() {
                if (expiryCache == -1L) {
                    synchronized(this) {
                        if (expiryCache == -1L) {
                            expiryCache = optionsPositions.minByOrNull { it.openTime }?.openTime ?: 0L
                        }
                    }
                }

                return expiryCache
            }

        /**
         * Value equality over the constructor fields lets TabModelState.equals compare item lists
         * element by element.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is TabItemState
                    && tabId == other.tabId
                    && asset == other.asset
                    && expTime == other.expTime
                    && expPeriod == other.expPeriod
                    && optionsPositions == other.optionsPositions
        }

        override fun hashCode(): Int {
            var result = tabId.hashCode()
            result = 31 * result + asset.hashCode()
            result = 31 * result + expTime.hashCode()
            result = 31 * result + expPeriod.hashCode()
            result = 31 * result + optionsPositions.hashCode()
            return result
        }

        override fun toString(): String {
            return "TabItemState(tabId=$tabId, asset=$asset, expTime=$expTime, expPeriod=$expPeriod, optionsPositions=$optionsPositions)"
        }
    }

    class TabModelState(
        val currency: Currency,
        val expirablePositions: List<Position>,
        val items: ArrayList<TabItemState>
    ) {
        // 0 until computed, 1 if any item holds an FX instrument, -1 otherwise
        var expiryState = 0

        /**
         * expiryState is excluded, so a state equal to the previous one is dropped by
         * distinctUntilChanged whatever its cached expiry value.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is TabModelState
                    && currency == other.currency
                    && expirablePositions == other.expirablePositions
                    && items == other.items
        }

        override fun hashCode(): Int {
            var result = currency.hashCode()
            result = 31 * result + expirablePositions.hashCode()
            result = 31 * result + items.hashCode()
            return result
        }

        override fun toString(): String {
            return "TabModelState(currency=$currency, expirablePositions=$expirablePositions, items=$items)"
        }
    }
}
