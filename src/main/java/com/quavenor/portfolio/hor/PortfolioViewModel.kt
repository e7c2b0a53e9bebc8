/*
 * Backs the portfolio screen: each tab callback (margin positions, pending orders, options,
 * invest) is forwarded to its use case, and every use case gets this ViewModel as host in init.
 * The ViewModel also exposes shared streams for balance, format currency, margin and order counts
 * and the empty state. A sell goes through onSellRequested, which either posts a ConfirmSell
 * action or calls sellPositions straight away. A finished sell reports its ids on closeEvents.
 * reset empties every use case's LiveData and subscriptions, and both release and onCleared call
 * it.
 */
package com.quavenor.portfolio.hor

import android.annotation.SuppressLint
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import android.util.Log
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.RxExt
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.portfolio.PortfolioProvider
import com.quavenor.portfolio.hor.invest.InvestUseCase
import com.quavenor.portfolio.hor.margin.MarginPositionsUseCase
import com.quavenor.portfolio.hor.option.OptionsUseCase
import com.quavenor.portfolio.hor.pending.MarginOrdersUseCase
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn
import livedata.LiveEvent
import logging.classTag
import openlist.OpenGroupItem
import openlist.OpenPositionItem
import pendinglist.PendingOrderItem
import portfoliocore.FormatConfig
import portfoliocore.LeftPanelHelpers
import portfoliocore.PortfolioAnalytics
import portfoliocore.PortfolioUiState
import portfolioinvest.InvestCallback
import portfolioinvest.InvestPositionItem
import portfoliomargin.MarginPositionsCallback
import portfoliooptions.OptionGroupItem
import portfoliooptions.OptionItem
import portfoliooptions.OptionsCallback
import portfoliopending.MarginOrdersCallback
import viewmodel.BaseViewModel

/**
 * The lint suppression covers subscribe calls whose Disposable is not kept, such as the one in
 * sellPositions.
 */
@SuppressLint("CheckResult")
class PortfolioViewModel : BaseViewModel(),
    MarginPositionsCallback,
    MarginOrdersCallback,
    OptionsCallback,
    InvestCallback {
    val analytics = PortfolioAnalytics()
    val leftPanelHelper: PortfolioLeftPanelHelper = LeftPanelHelpers.instance
    /**
     * The four use cases hold each tab's state; reset clears their disposables and LiveData one by
     * one, so a new use case field must be added there too.
     */
    val marginPositionsUseCase = MarginPositionsUseCase()
    val marginOrdersUseCase = MarginOrdersUseCase()
    val optionsUseCase = OptionsUseCase()
    val investUseCase = InvestUseCase()
    /**
     * reset sets this back to null.
     */
    val confirmState = MutableLiveData<PortfolioUiState?>()
    /**
     * postAction and onSellRequested set this directly rather than posting, so they must run on
     * the main thread.
     */
    val actions = LiveEvent<PortfolioAction>()

    // Distinct balance updates paired with the first account value.
    val combinedState: FlowableSubscribeOn<*> = RxExt.subscribeOnBackground(
        Flowable.combineLatest(
            BalanceMediator.instance.observeBalance().distinctUntilChanged(),
            AuthManager.observeAccount().take(1),
            BiFunction { balance: Any, account: Any -> balance to account }
        )
    )

    /** The signed-in user whose portfolio is shown. */
    val session = PortfolioSession()

    /** The selected balance's currency, for the signed-in user; the tabs format their amounts in it. */
    val formatConfig: Flowable<FormatConfig> = session.userIds.processor.distinctUntilChanged()
        .switchMap { BalanceMediator.instance.observeBalance() }
        .map { FormatConfig(it.currency) }
        .distinctUntilChanged()

    /** Whether the portfolio holds any position or order. */
    val dealsState = MutableLiveData<DealsState>()

    /** The ids of positions a sell from this screen closed. */
    val closeEvents = LiveEvent<List<String>>()

    /** How many margin positions and pending orders there are (the margin tab's pages), and whether options are open. */
    val counts: LiveData<PortfolioCounts> = Flowable.combineLatest(PortfolioProvider.positions(), PortfolioProvider.orders()) { positions, orders ->
        PortfolioCounts(positions.count { it.instrumentType.isMarginal() }, orders.size, positions.any { it.instrumentType.isOption() })
    }
        .distinctUntilChanged()
        .subscribeOn(RxSchedulers.background)
        .toLiveData()

    /**
     * The flag is inverted on the way in: hasDeals true posts isEmpty false. postValue lets this
     * be called from any thread.
     */
    fun onHasDeals(hasDeals: Boolean) {
        dealsState.postValue(DealsState(!hasDeals))
    }

    /** The screen is going away: the tabs' subscriptions end, as on [reset]. */
    fun release() {
        reset()
    }

    /**
     * isEmpty is true when the portfolio has no position or order.
     */
    data class DealsState(val isEmpty: Boolean)

    /** The user the screen shows the portfolio of; [userIds] takes the signed-in user's id. */
    class PortfolioSession {
        val userIds = UserIds()
    }

    class UserIds {
        /**
         * A BehaviorProcessor replays the latest id to each new subscriber, so formatConfig starts
         * from the current user. Its switchMap drops the previous user's balance stream when a
         * different id arrives.
         */
        val processor: BehaviorProcessor<Long> = BehaviorProcessor.create()
    }

    companion object {
        val TAG = classTag(PortfolioViewModel::class)

        // Scoped to the fragment.
        operator fun get(fragment: Fragment): PortfolioViewModel {
            // ViewModelProvider keys the instance to the fragment's store, so repeated calls with
            // the same fragment return the same ViewModel while that store lives.
            return ViewModelProvider(fragment)[PortfolioViewModel::class.java]
        }
    }

    /**
     * InvestUseCase's host is lateinit and is read when a row click posts an action, so it must be
     * assigned here before any tab callback can arrive.
     */
    init {
        marginPositionsUseCase.host = this
        marginOrdersUseCase.host = this
        optionsUseCase.host = this
        investUseCase.host = this
    }

    /**
     * These totals and details are the use cases' own LiveData objects, so the screen observes
     * exactly what reset sets to null.
     */
    override val optionsTotals
        get() = optionsUseCase.optionsTotals
    override val optionsDetails
        get() = optionsUseCase.optionsDetails

    /**
     * Each callback below only forwards to the matching use case; the tab's behaviour lives there.
     */
    override fun onOptionClick(item: OptionItem) {
        optionsUseCase.onOptionClick(item)
    }

    override fun onOptionGroupClick(item: OptionGroupItem) {
        optionsUseCase.onOptionGroupClick(item)
    }

    override fun onOptionLongClick(item: OptionItem) {
        optionsUseCase.onOptionLongClick(item)
    }

    override fun onOptionCloseClick(item: OptionItem) {
        optionsUseCase.onOptionCloseClick(item)
    }

    override fun onOptionGroupLongClick(item: OptionGroupItem) {
        optionsUseCase.onOptionGroupLongClick(item)
    }

    override val ordersTotals
        get() = marginOrdersUseCase.ordersTotals

    override fun onOrderClick(item: PendingOrderItem) {
        marginOrdersUseCase.onOrderClick(item)
    }

    override fun onOrderLongClick(item: PendingOrderItem) {
        marginOrdersUseCase.onOrderLongClick(item)
    }

    override fun onOrderCancelClick(item: PendingOrderItem) {
        marginOrdersUseCase.onOrderCancelClick(item)
    }

    override fun onOrderEditClick(item: PendingOrderItem) {
        marginOrdersUseCase.onOrderEditClick(item)
    }

    override val marginTotals
        get() = marginPositionsUseCase.marginTotals
    override val marginDetails
        get() = marginPositionsUseCase.marginDetails

    override fun onGroupClick(item: OpenGroupItem) {
        marginPositionsUseCase.onGroupClick(item)
    }

    override fun onGroupLongClick(item: OpenGroupItem) {
        marginPositionsUseCase.onGroupLongClick(item)
    }

    override fun onPositionClick(item: OpenPositionItem) {
        marginPositionsUseCase.onPositionClick(item)
    }

    override fun onPositionLongClick(item: OpenPositionItem) {
        marginPositionsUseCase.onPositionLongClick(item)
    }

    override fun onPositionCloseClick(item: OpenPositionItem) {
        marginPositionsUseCase.onPositionCloseClick(item)
    }

    override fun onPositionEditClick(item: OpenPositionItem) {
        marginPositionsUseCase.onPositionEditClick(item)
    }

    override val investSummary
        get() = investUseCase.summary

    override fun onInvestPositionClick(item: InvestPositionItem) {
        investUseCase.onInvestPositionClick(item)
    }

    // Asks for confirmation first when the trading rules require it, otherwise sells right away.
    fun onSellRequested(positions: List<Position>, instrumentType: InstrumentType, pnl: Double?, activeId: String?) {
        // A missing PnL counts as 0.0 for the confirmation rule. For example, a null pnl is
        // checked as a position at breakeven.
        if (TradingBloc.requiresSellConfirmation(instrumentType, pnl ?: 0.0)) {
            // The confirmation path carries the same string ids that sellPositions would get, plus
            // the instrument type and activeId.
            actions.value = PortfolioAction.ConfirmSell(instrumentType, activeId, positions.map {
                // Each position id must be a String; the cast throws otherwise.
                it.id as String
            })
        } else {
            // Without a confirmation, the sell starts at once with the mapped ids.
            sellPositions(positions.map {
                it.id as String
            })
        }
    }

    @UiThread
    fun postAction(newAction: PortfolioAction) {
        // Sets the value synchronously, which is why the method is marked @UiThread; InvestUseCase
        // posts its open-asset action through here.
        actions.value = newAction
    }

    /**
     * The suppression covers the null writes below, which put every list and total back to an
     * empty state.
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun reset() {
        // The base class's dispose runs first, then each use case clears its own disposables
        // before its LiveData is emptied, so no running subscription can refill a value after it
        // is nulled.
        dispose()
        // These writes use value rather than postValue, so reset must run on the main thread, as
        // onCleared does.
        confirmState.value = null
        marginPositionsUseCase.disposables.clear()
        marginPositionsUseCase.items.value = null
        marginPositionsUseCase.positions.value = null
        marginPositionsUseCase.marginTotals.value = null
        marginPositionsUseCase.marginDetails.value = null
        marginOrdersUseCase.disposables.clear()
        marginOrdersUseCase.items.value = null
        marginOrdersUseCase.ordersTotals.value = null
        optionsUseCase.disposables.clear()
        optionsUseCase.items.value = null
        optionsUseCase.positions.value = null
        optionsUseCase.optionsTotals.value = null
        optionsUseCase.optionsDetails.value = null
        investUseCase.disposables.clear()
        investUseCase.investItems.value = null
        investUseCase.summary.value = null
    }

    override fun onCleared() {
        // reset runs before super.onCleared, so the use cases' subscriptions end while the
        // ViewModel is still fully in place.
        reset()
        super.onCleared()
    }

    fun sellPositions(positionIds: List<String>) {
        // The sell runs on the background scheduler; on success the requested ids are posted to
        // closeEvents with postValue, because the callback runs off the main thread. On failure
        // the error is only logged and closeEvents gets nothing.
        TradingBloc.sellByIds(positionIds)
            .subscribeOn(RxSchedulers.background)
            .subscribe({ closeEvents.postValue(positionIds) }, { Log.w(TAG, it) })
    }
}
