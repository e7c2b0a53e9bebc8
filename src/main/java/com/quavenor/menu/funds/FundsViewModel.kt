/*
 * Builds the funds screen rows: the real balance's row above a paged, filterable transaction
 * history, posted through state. Page numbers pushed into pageRequests have repeats dropped. They
 * are loaded one at a time on the IO scheduler and appended into operations. operations is then
 * combined with the balance row. filterBy changes the listed kinds, clears the page bookkeeping
 * and asks for page 0 again. operations also serves as the lock shared by appends and resets.
 */
package com.quavenor.menu.funds

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.transaction.Transaction
import com.quavenor.core.microservices.transaction.TransactionRequests
import com.quavenor.core.microservices.transaction.TransactionRequestsImpl
import com.quavenor.core.util.MoneyFormatter
import viewmodel.BaseViewModel
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import unnamed.BalanceItem
import unnamed.FundsListItem
import unnamed.OperationListItem
import unnamed.TitleItem
import java.util.Collections
import ne.tag
import yy.FundsState

class FundsViewModel : BaseViewModel(0) {
    companion object {
        fun get(fragment: Fragment): FundsViewModel =
            ViewModelProvider(fragment).get(FundsViewModel::class.java)

        val TAG: String = FundsViewModel::class.tag()
    }

    private val _state = MutableLiveData<FundsState>()
    val state: MutableLiveData<FundsState> = _state

    val items = ArrayList<Any>()

    val itemsProcessor: FlowableProcessor<Any> = BehaviorProcessor.create<Any>().toSerialized()

    /** The history pages asked for (0 first); a page already loaded or loading is not asked again. */
    val pageRequests: FlowableProcessor<Int> = PublishProcessor.create<Int>().toSerialized()

    /** The screen's rows after each loaded page or balance change. */
    val pageResults: MutableLiveData<FundsState> get() = state

    /**
     * Pages already asked for. add() returns false for a repeat, so the page filter drops it. A
     * failed page is removed so it can be asked again.
     */
    private val requested = Collections.synchronizedSet(HashSet<Int>())
    /**
     * The first value is the next page to ask for, the second whether the last page came back
     * full.
     */
    private val operations = BehaviorProcessor.createDefault(FundsState(0, true, emptyList()))

    init {
        // each page asks the transactions service for the next DEFAULT_LIMIT operations of the
        // supported kinds; a full page means there may be more
        val pages: Flowable<Pair<Int, List<Transaction>>> = pageRequests.onBackpressureBuffer()
            .filter { page: Int -> requested.add(page) }
            .concatMapMaybe { page: Int -> loadPage(page) }
        // Errors need no handling here, since loadPage turns a failed load into an empty
        // completion.
        addDisposable(pages.subscribe({ loaded: Pair<Int, List<Transaction>> -> onPageLoaded(loaded.first, loaded.second) }, {}))
        // the real balance's row, then the history under its title
        val balanceRow: Flowable<List<FundsListItem>> = BalanceMediator.instance.observeBalances()
            .map<List<FundsListItem>> { balances -> balanceRow(balances) }
            .startWith(emptyList<FundsListItem>())
        // combineLatest waits for both sources. The empty start of the balance row lets history
        // show before any balance arrives.
        val combined: Flowable<FundsState> = Flowable.combineLatest(
            balanceRow, operations,
            BiFunction<List<FundsListItem>, FundsState, FundsState> { row, ops -> withBalance(row, ops) }
        )
        // postValue is used because emissions can come from background threads.
        addDisposable(combined.subscribe({ state: FundsState -> _state.postValue(state) }, {}))
    }

    /** The operation kinds listed: every supported one until a filter picks some. */
    @Volatile
    private var types: List<Transaction.Type> = TransactionRequestsImpl.supportedTypes
    /**
     * Set only once, so a later filterBy call is ignored.
     */
    private var filtering: Disposable? = null

    /** Lists only the kinds [picked] gives (every kind while none is picked), from the first page again on each change. */
    fun filterBy(picked: Flowable<Set<Transaction.Type>>) {
        if (filtering != null) return
        // Kinds keep the supported order, and unsupported picks drop out. An empty pick means all
        // kinds. A pick equal to the current kinds causes no reset.
        filtering = picked.map { kinds -> TransactionRequestsImpl.supportedTypes.filter { kinds.isEmpty() || it in kinds } }
            .filter { kinds -> kinds != types }
            .subscribe { kinds ->
                synchronized(operations) {
                    types = kinds
                    requested.clear()
                    operations.onNext(FundsState(0, true, emptyList()))
                }
                // Page 0 passes the page filter again because requested was just cleared.
                pageRequests.onNext(0)
            }
            .also(::addDisposable)
    }

    /**
     * The offset is page times DEFAULT_LIMIT: with a limit of 20, page 2 starts at 40.
     */
    private fun loadPage(page: Int): Maybe<Pair<Int, List<Transaction>>> =
        TransactionRequests.getHistory(types, null, null, null, page * TransactionRequests.DEFAULT_LIMIT)
            .subscribeOn(Schedulers.io())
            .map { loaded: List<Transaction> -> Pair(page, loaded) }
            .toMaybe()
            .doOnError { requested.remove(page) }
            .onErrorComplete()

    /**
     * Page 0 replaces the list and later pages append to it. With a limit of 20, page 0 returning
     * 20 gives (1, true, 20 rows). Page 1 then returning 5 gives (1, false, 25 rows).
     */
    private fun onPageLoaded(page: Int, loaded: List<Transaction>) {
        synchronized(operations) {
            val before: List<FundsListItem> = if (page == 0) emptyList() else operations.value!!.items
            val full = loaded.size >= TransactionRequests.DEFAULT_LIMIT
            operations.onNext(FundsState(if (full) page + 1 else page, full, before + loaded.map { OperationListItem(it) }))
        }
    }

    /**
     * Only the first real balance is shown. With none, there is no row.
     */
    private fun balanceRow(balances: List<BalanceData>): List<FundsListItem> {
        val real = balances.firstOrNull { it.isReal } ?: return emptyList()
        return listOf(BalanceItem(R.string.funds_real_balance, MoneyFormatter.format(real.balance.amount, real.balance.currency)))
    }

    /**
     * The title appears only over a non-empty history. One balance and 3 operations give 5 rows.
     * The page and full flags carry over unchanged.
     */
    private fun withBalance(row: List<FundsListItem>, ops: FundsState): FundsState {
        val history: List<FundsListItem> = if (ops.items.isEmpty()) emptyList() else listOf<FundsListItem>(TitleItem(R.string.left_menu_operations)) + ops.items
        return ops.copy(items = row + history)
    }
}
