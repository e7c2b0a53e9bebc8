/*
 * Wires reactive streams into a shared portfolio view model, then forwards that view model's
 * observable state to a `Portfolio`. The streams come from the portfolio source, assets, balances,
 * quotes and the trading and order task maps. The controller is built lazily through `instance()`.
 * The stream wiring runs once per view model, guarded by its `subscribed` flag, but the
 * `observeForever` registrations run on every construction. Every stream is registered with
 * `disposeOnCleared`, subscribes on the computation scheduler and logs its errors instead of
 * rethrowing them. Most streams `switchMap` over `portfolioUpdates`, so a newly emitted portfolio
 * replaces the inner subscriptions of the previous one.
 */
package com.quavenor.portfolio

import assetinfo.AssetNames
import com.google.common.collect.Ordering
import com.quavenor.bloc.trading.OrderBloc
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.ext.subscribeOnBackground
import com.quavenor.portfolio.data.calculation.Calculations
import com.quavenor.portfolio.data.position.OpenPositionGroup
import di.AppSchedulers
import logging.Logger
import ordering.Comparisons

import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.subscribeBy

import java.util.ArrayList

class PortfolioController {

    val subscriptions = ArrayList<Any>()

    /**
     * Receives every view-model change forwarded by the observers at the end of `init`.
     */
    val portfolio = Portfolio()

    init {
        val vm = MicroPortfolioViewModel.get()

        // The view model is shared, so its streams are wired only once
        if (vm.subscribed.getAndSet(true)) {
            // Only the stream wiring is skipped here; the observers below are still registered for
            // this controller's `portfolio`.
            Logger.w(MicroPortfolioViewModel.TAG, "Already subscribed", null)
        } else {
            val calculations = Calculations()
            // `totals` holds the mutable `Calculations` object itself, and later stream callbacks
            // hand this same instance back to the view model.
            vm.totals.value = calculations

            // The upstream shared by every portfolio-derived stream below, with `positions`
            // derived from it.
            val portfolioUpdates = PortfolioSource.observe().subscribeOnBackground()
            val positions = portfolioUpdates
                    .switchMap { it.observePositions() }
                    .subscribeOnBackground()
            val assets = vm.assetManager.observeAssets()
            val balances = vm.balanceMediator.observeBalances()
                    .flatMap { it.observeCurrency() }

            // Each refresh request resubscribes to `portfolioUpdates`, and `distinctUntilChanged`
            // keeps equal consecutive portfolios from triggering `onRefresh` again.
            vm.disposeOnCleared(vm.refreshRequests
                    .switchMap { portfolioUpdates }
                    .distinctUntilChanged()
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onRefresh(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            vm.disposeOnCleared(portfolioUpdates
                    .switchMap { vm.observeOpenPositions(it, positions) }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onOpenPositions(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            // The emitted value is discarded, and `onCalculated` receives the `calculations`
            // instance already stored in `totals`.
            vm.disposeOnCleared(portfolioUpdates
                    .switchMap { calculations.observe(it, positions, balances, assets) }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onCalculated(calculations) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            // Each rollover emission is passed along with the shared `calculations` object.
            vm.disposeOnCleared(portfolioUpdates
                    .switchMap { it.observeRollovers() }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribeBy(
                            onError = { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) },
                            onNext = { vm.onRolloversChanged(calculations, it) }
                    ))

            vm.disposeOnCleared(vm.balanceMediator.observeCurrentBalance()
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onBalanceChanged(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            // `combineLatest` emits only once both assets and positions have emitted, then again
            // on a change to either, and each emission is grouped and sorted with
            // `openComparator`.
            vm.disposeOnCleared(Flowables.combineLatest(assets, positions) { assetList, positionList ->
                vm.groupPositions(assetList, positionList, openComparator)
            }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onOpenGroups(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            val pendingOrders = portfolioUpdates.switchMap { it.observePendingOrders() }
            // Nothing reaches `onPendingOrders` until assets, pending orders and quotes have each
            // emitted at least once; the latest values of all three are packed into one `Triple`.
            vm.disposeOnCleared(Flowables.combineLatest(assets, pendingOrders, vm.quotes.observe()) { assetList, orders, quotes ->
                Triple(assetList, orders, quotes)
            }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribeBy(
                            onError = { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) },
                            onNext = { vm.onPendingOrders(it) }
                    ))

            val closedPositions = portfolioUpdates.switchMap { it.observeClosedPositions() }
            vm.disposeOnCleared(Flowables.combineLatest(assets, closedPositions) { assetList, closed ->
                Pair(assetList, closed)
            }
                    .subscribeOn(AppSchedulers.computation)
                    .subscribeBy(
                            onError = { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) },
                            onNext = { vm.onClosedPositions(it) }
                    ))

            // Only the key set of the sell-task map is forwarded, so a change to a task's value
            // alone emits an equal set that `distinctUntilChanged` drops.
            vm.disposeOnCleared(TradingBloc.sellPositionTasks
                    .map { it.keys }
                    .distinctUntilChanged()
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onSellingPositions(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))

            vm.disposeOnCleared(OrderBloc.cancelOrderTasks
                    .map { it.keys }
                    .distinctUntilChanged()
                    .subscribeOn(AppSchedulers.computation)
                    .subscribe({ vm.onCancellingOrders(it) },
                            { Logger.w(MicroPortfolioViewModel.TAG, it.toString(), it) }))
        }

        // These observers have no lifecycle owner, so they stay attached for as long as the live
        // data exists.
        vm.refreshTrigger.observeForever { portfolio.onRefresh() }
        vm.openGroups.observeForever { portfolio.onOpen(it) }
        vm.pendingItems.observeForever { portfolio.onPending(it) }

        vm.rolloverItems.observeForever {
            portfolio.onRollover(it)
        }

        vm.totals.observeForever {
            portfolio.onTotalChanged()
        }

        vm.rolloverStates.observeForever {
            portfolio.onRolloverChanged()
        }

        // A change to `marginalBalance` is reported to the portfolio as an error, whatever its
        // value.
        vm.marginalBalance.observeForever {
            portfolio.onError()
        }
        vm.positionIds.observeForever { portfolio.onPositionChanged(it) }
        vm.rolloverIds.observeForever { portfolio.onNewRollovers(it) }
        vm.combinedSelection.observeForever {
            portfolio.onGroupsChanged()
        }
    }

    interface PortfolioListener {
        fun onLoadingChanged()
        fun onError()
        fun onRefresh()
        fun onBalanceChanged()
        fun onGroupsChanged()
        fun onGroupUpdated()
        fun onTotalChanged()
        fun onOrdersChanged()
        fun onNewPosition()
        fun onClose()
    }

    companion object {
        /**
         * Kotlin's default `lazy` is synchronized, so concurrent first calls to `instance()` still
         * build a single controller.
         */
        private val lazyInstance = lazy { PortfolioController() }

        fun instance(): PortfolioController = lazyInstance.value

        /**
         * Sorting happens in three steps, each consulted only on a tie in the one before.
         * Option-type groups come first. Then newer `lastCreateTime` comes first. Last, asset
         * names are compared without regard to case. For example, two non-option groups created at
         * 100 and 200 tie on the first step, and the one at 200 sorts ahead.
         */
        private val openComparator = object : Ordering<OpenPositionGroup>() {
            override fun compare(left: OpenPositionGroup,
                                 right: OpenPositionGroup): Int {
                return if (left.isOptionType) {
                    if (right.isOptionType) 0 else -1
                } else if (right.isOptionType) 1 else 0
            }
        }.compound(object : Ordering<OpenPositionGroup>() {
            override fun compare(left: OpenPositionGroup,
                                 right: OpenPositionGroup): Int {
                // The arguments are swapped to give descending time order.
                return Comparisons.compare(right.lastCreateTime,
                    left.lastCreateTime)
            }
        }).compound(object : Ordering<OpenPositionGroup>() {
            override fun compare(left: OpenPositionGroup,
                                 right: OpenPositionGroup): Int {
                // Names are looked up from the asset on every comparison.
                val typeName1 = AssetNames.getName(left.asset)
                val typeName2 = AssetNames.getName(right.asset)
                return typeName1.compareTo(typeName2, ignoreCase = true)
            }
        })

    }
}
