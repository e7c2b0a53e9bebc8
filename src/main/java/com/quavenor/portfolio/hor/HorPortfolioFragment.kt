/*
 * Builds the portfolio screen: onCreate wires reactive pipelines that feed the view model's margin
 * positions, margin orders, options and invest use cases with totals, list states, quotes and
 * headers, and tells the view model whether any position or order exists. Those subscriptions are
 * handed to the use cases or the view model for disposal, so they live beyond the fragment's view.
 * onViewCreated builds the two tab header copies through PortfolioTabsDelegate and the list
 * through PortfolioPositionsDelegate, then wires analytics, the balance title and the no-deals
 * text, and attaches the price cache. onDestroyView detaches the price cache, and onDestroy
 * releases the view model before calling the superclass.
 */
package com.quavenor.portfolio.hor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.LiveDataReactiveStreams
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ext.RxExt
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.toLiveData
import com.quavenor.core.ui.HostLifecycleObserver
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.AnalyticsLifecycleObserver
import com.google.gson.JsonObject
import com.quavenor.dialog.confirmsell.ConfirmSellDialogHelper
import com.quavenor.tpsl.isRegulated
import com.quavenor.portfolio.PortfolioProvider
import com.quavenor.portfolio.hor.margin.MarginOpenListState
import com.quavenor.portfolio.hor.option.OptionOpenListState
import com.quavenor.portfolio.hor.tabs.PortfolioTabsDelegate
import com.quavenor.portfolio.hor.tabs.PortfolioTabsViewModel
import com.quavenor.toasts.container.ToastContainerFragment
import unnamed.ClickListener
import ne.ctx
import coreext.fragments
import coreext.host
import coreext.name
import databinding.FragmentHorPortfolioBinding
import databinding.PortfolioListBinding
import databinding.PortfolioTabsHatBinding
import databinding.PortfolioTabsSecondLevelBinding
import features.OptionsFeature
import io.reactivex.Flowable
import portfolio.TabsCollapseListener
import portfoliocore.FormatConfig
import pricecache.PriceCache
import pricecache.PriceCacheStorage

class HorPortfolioFragment : IQFragment(R.layout.fragment_hor_portfolio) {

    companion object {
        val TAG: String = HorPortfolioFragment::class.name()

        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(HorPortfolioFragment::class.java, null, TAG)
    }

    /**
     * Assigned at the start of onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PortfolioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = PortfolioViewModel[this]

        // Each flag maps its list to "non-empty" and suppresses repeats, so the combined value
        // changes only when a flag flips. For example, no positions and one order gives false ||
        // true = true.
        val hasPositions = PortfolioProvider.positions()
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
        val hasOrders = PortfolioProvider.orders()
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
        // combineLatest emits nothing until both flags have emitted once. The disposable is bound
        // to the view model's clearing rather than to this fragment.
        viewModel.disposeOnCleared(
            Flowable.combineLatest(hasPositions, hasOrders) { positions: Boolean, orders: Boolean ->
                positions || orders
            }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ viewModel.onHasDeals(it) }, { Log.w(TAG, it) })
        )

        val formatConfig = viewModel.formatConfig

        val marginPositions = viewModel.marginPositionsUseCase
        // The host is set before any subscription below starts, so callbacks from the use case
        // already have their view model.
        marginPositions.host = viewModel
        // switchMap drops the previous totals stream whenever the format config emits, so totals
        // always use the latest config. observeOn(ui) delivers onTotals on the UI scheduler, while
        // the list and quote subscriptions below are delivered without an observeOn.
        marginPositions.addDisposable(
            formatConfig.switchMap { marginPositions.observeTotals(it) }
                .distinctUntilChanged()
                .subscribeOn(RxSchedulers.bg)
                .observeOn(RxSchedulers.ui)
                .subscribe({ marginPositions.onTotals(it) }, { Log.w(TAG, it) })
        )
        // Item snapshots and incremental updates are merged and folded with scan, starting from
        // EMPTY and applying each change's reduce. The filter drops states until one reports
        // isInitialized.
        val marginListState = RxExt.subscribeOnDefault(
            Flowable.merge(
                formatConfig.switchMap { marginPositions.observeItems(it) },
                marginPositions.updates.observeOn(RxSchedulers.bg)
            )
                .scan(MarginOpenListState.EMPTY) { state, change -> change.reduce(state) }
                .filter { it.isInitialized }
        )
        // The list state reaches the use case only while its tab is visible. When the tab is
        // hidden, switchMap swaps in an empty Flowable, which disposes the inner subscription.
        marginPositions.addDisposable(
            marginPositions.tabVisibility.observeVisible()
                .switchMap { active -> if (active) marginListState else Flowable.empty() }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ marginPositions.onListState(it) }, { Log.w(TAG, it) })
        )
        // Quotes are re-requested only when the item list changes, not when other state fields
        // change, and equal consecutive quote results are dropped. This pipeline is not gated by
        // tab visibility.
        marginPositions.addDisposable(
            marginListState
                .distinctUntilChanged { previous, current -> previous.items == current.items }
                .switchMap { marginPositions.observeQuotes(it) }
                .distinctUntilChanged()
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ marginPositions.onQuotes(it) }, { Log.w(TAG, it) })
        )

        val marginOrders = viewModel.marginOrdersUseCase
        marginOrders.host = viewModel
        // Totals for orders are gated by tab visibility, as below. The list state built further
        // down is not gated.
        val ordersTotals = formatConfig.switchMap { marginOrders.observeTotals(it) }
        marginOrders.addDisposable(
            marginOrders.tabVisibility.observeVisible()
                .switchMap { active -> if (active) ordersTotals else Flowable.empty() }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ marginOrders.onTotals(it) }, { Log.w(TAG, it) })
        )
        // switchMap discards the item mapping for a previous orders emission as soon as a newer
        // orders list arrives.
        val ordersItems = marginOrders.portfolio.orders()
            .switchMap { marginOrders.observeItems(it) }
        // The list state is rebuilt whenever either the items or the config emits, once both have
        // emitted at least once.
        marginOrders.addDisposable(
            Flowable.combineLatest(ordersItems, formatConfig) { items, config ->
                marginOrders.createListState(items, config)
            }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ marginOrders.onListState(it) }, { Log.w(TAG, it) })
        )

        // Options use the same four-stage wiring as margin positions: totals on the UI scheduler,
        // a scanned list state, a visibility-gated list delivery and quotes keyed on item changes.
        val options = viewModel.optionsUseCase
        options.host = viewModel
        options.addDisposable(
            formatConfig.switchMap { options.observeTotals(it) }
                .distinctUntilChanged()
                .subscribeOn(RxSchedulers.bg)
                .observeOn(RxSchedulers.ui)
                .subscribe({ options.onTotals(it) }, { Log.w(TAG, it) })
        )
        val optionsListState = RxExt.subscribeOnDefault(
            Flowable.merge(
                formatConfig.switchMap { options.observeItems(it) },
                options.updates.observeOn(RxSchedulers.bg)
            )
                .scan(OptionOpenListState.EMPTY) { state, change -> change.reduce(state) }
                .filter { it.isInitialized }
        )
        options.addDisposable(
            options.tabVisibility.observeVisible()
                .switchMap { active -> if (active) optionsListState else Flowable.empty() }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ options.onListState(it) }, { Log.w(TAG, it) })
        )
        options.addDisposable(
            optionsListState
                .distinctUntilChanged { previous, current -> previous.items == current.items }
                .switchMap { options.observeQuotes(it) }
                .distinctUntilChanged()
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ options.onQuotes(it) }, { Log.w(TAG, it) })
        )

        val invest = viewModel.investUseCase
        invest.host = viewModel
        // Only positions whose instrument type reports isInvest are kept. The item stream and the
        // header both derive from this filtered stream.
        val investPositions = RxExt.subscribeOnDefault(
            invest.portfolio.positions().map { positions -> positions.filter { it.instrumentType.isInvest() } }
        )
        val investItems = RxExt.subscribeOnDefault(
            investPositions.switchMap { invest.observeItems(it) }
        )
        val investTotals = formatConfig.switchMap { invest.observeTotals(it) }
        // The header receives the filtered positions stream itself together with the current
        // config. A new config replaces the previous header stream.
        val investHeader = formatConfig.switchMap { config -> invest.observeHeader(investPositions, config) }
        invest.addDisposable(
            invest.tabVisibility.observeVisible()
                .switchMap { active -> if (active) investHeader else Flowable.empty() }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ invest.onHeader(it) }, { Log.w(TAG, it) })
        )
        // The invest list needs items, the selected balance and totals. It emits nothing until all
        // three have emitted once, then re-emits on any change.
        invest.addDisposable(
            Flowable.combineLatest(investItems, invest.balanceMediator.observeSelectedBalance(), investTotals) { items, balance, totals ->
                invest.createListState(items, balance, totals)
            }
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ invest.onListState(it) }, { Log.w(TAG, it) })
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The observer is registered on the view lifecycle before the superclass inflates the
        // view.
        viewLifecycleOwner.lifecycle
            .addObserver(HostLifecycleObserver(host(), 0))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toast container is added only on first creation. After recreation, the fragment
        // manager restores it from saved state. commitAllowingStateLoss lets the commit go through
        // even after state has been saved.
        if (savedInstanceState == null) {
            val fragment = ToastContainerFragment.newInstance(true)
            fragments().beginTransaction()
                .replace(R.id.toastsContainer, fragment, ToastContainerFragment.TAG)
                .commitAllowingStateLoss()
        }

        val binding = FragmentHorPortfolioBinding.bind(view)

        val inflater: LayoutInflater = LayoutInflater.from(ctx())
        // Both header bindings are inflated with attachToRoot false. They are added to their
        // containers later, after all wiring is done.
        val delegate = PortfolioTabsDelegate(this)
        delegate.viewModel = PortfolioTabsViewModel[this]
        delegate.hatBinding = PortfolioTabsHatBinding.inflate(inflater, binding.tabsHat, false)
        delegate.secondLevelBinding = PortfolioTabsSecondLevelBinding.inflate(inflater, binding.tabsHat, false)

        val hatRoot = delegate.hatBinding.root
        // Runs once, just before the hat's first draw, when its measured size is available, then
        // removes itself.
        OneShotPreDrawListener.add(hatRoot) { delegate.onHatMeasured(hatRoot) }

        // Enabled feature plus regulated account gives the regulated title, enabled feature alone
        // gives the plain title, and otherwise the digital title. The second-level header below
        // repeats the same choice so both copies match.
        delegate.hatBinding.optionsTitle.setText(
            if (OptionsFeature.isEnabled() && CoreServices.account().isRegulated)
                R.string.portfolio_options_regulated
            else if (OptionsFeature.isEnabled())
                R.string.portfolio_options
            else
                R.string.portfolio_options_digital)

        delegate.secondLevelBinding.optionsTitle.setText(
            if (OptionsFeature.isEnabled() && CoreServices.account().isRegulated)
                R.string.portfolio_options_regulated
            else if (OptionsFeature.isEnabled())
                R.string.portfolio_options
            else
                R.string.portfolio_options_digital)

        // Every tab exists in both the hat and the second-level header. Both copies call the same
        // delegate handler, so either header switches tabs the same way.
        delegate.hatBinding.investTab.setOnClickListener { delegate.onInvestTabClick() }

        delegate.secondLevelBinding.investTab.setOnClickListener { delegate.onInvestTabClick() }

        delegate.hatBinding.marginTab.setOnClickListener { delegate.onMarginTabClick() }

        delegate.secondLevelBinding.marginTab.setOnClickListener { delegate.onMarginTabClick() }

        delegate.hatBinding.optionsTab.setOnClickListener { delegate.onOptionsTabClick() }

        delegate.secondLevelBinding.optionsTab.setOnClickListener { delegate.onOptionsTabClick() }

        val tooltips = delegate.tooltips
        val marginInfo = delegate.hatBinding.marginInfo
        val marginTab = delegate.hatBinding.marginTab
        // Info icons are shown and wired only on the hat copy. Each tooltip is anchored to its tab
        // view.
        marginInfo.visibility = View.VISIBLE
        marginInfo.setOnClickListener { tooltips.showMarginInfo(marginTab) }

        val optionInfo = delegate.hatBinding.optionInfo
        val optionsTab = delegate.hatBinding.optionsTab
        optionInfo.visibility = View.VISIBLE
        optionInfo.setOnClickListener { tooltips.showOptionInfo(optionsTab) }

        delegate.viewModel.tabs.observe(viewLifecycleOwner) { delegate.onTabsChanged(it) }

        delegate.viewModel.state.observe(viewLifecycleOwner) { delegate.onStateChanged(it) }

        val lifecycle = viewLifecycleOwner.lifecycle
        // The selection is read once, at view creation. If the state has no value yet, NONE is
        // used, so the category becomes "none".
        val selection = delegate.viewModel.state.value?.selection ?: Selection.NONE
        val params = JsonObject()
        params.addProperty("instrument_category", selection.name.lowercase())
        val screenOpened = CoreServices.analytics().createScreenOpened("portfolio_open-portfolio", params)
        // Binding the screen-opened event to the view lifecycle ties its reporting to the view's
        // lifecycle events.
        lifecycle.addObserver(AnalyticsLifecycleObserver(screenOpened))

        val (hatView, secondLevelView) = delegate.hatBinding.root to delegate.secondLevelBinding.root
        binding.tabsHat.addView(hatView)
        binding.tabsSecondLevel.addView(secondLevelView)

        val listDelegate = PortfolioPositionsDelegate(this)
        val model = PortfolioViewModel[this]
        val listContainer = binding.listContainer
        listDelegate.binding = PortfolioListBinding.inflate(inflater, listContainer, false)
        val listBinding = listDelegate.binding
        // The list stream is observed as LiveData on the view lifecycle. Each emitted state is
        // rendered into the one inflated list binding.
        listDelegate.listProvider.observeList().toLiveData().observe(viewLifecycleOwner) { state ->
            listDelegate.render(listBinding, state, inflater, listContainer)
        }
        model.closeEvents.observe(viewLifecycleOwner) { listDelegate.onCloseEvent(it) }
        // A null id list from the dialog is passed on as an empty list.
        listDelegate.confirmSellDialogHelper = ConfirmSellDialogHelper(this, R.id.confirmSellContainer) { type, ids ->
            ConfirmSellResultHandler(model)(type, ids.orEmpty())
        }
        listContainer.addView(listDelegate.binding.root)

        // The app bar offset drives collapsing of both header copies and the list binding
        // together.
        binding.appBar.addOnOffsetChangedListener(
            TabsCollapseListener(delegate.hatBinding, delegate.secondLevelBinding, listDelegate.binding)
        )

        binding.close.setOnClickListener(object : ClickListener(0) {
            override fun onSafeClick(v: View) {
                CoreServices.analytics().track("portfolio_close")
                // The close event is tracked before close() is called.
                close()
            }
        })

        // The balance is formatted in its own currency. Any error becomes an empty title, and
        // onErrorReturn then completes the stream, so later balance changes no longer update the
        // title.
        LiveDataReactiveStreams.fromPublisher(
            BalanceMediator.instance.observeBalance()
                .subscribeOn(RxSchedulers.bg)
                .map { FormatConfig(it.currency).format(it.balance.amount) }
                .onErrorReturn { "" }
        ).observe(viewLifecycleOwner) { text ->
            if (text != null) {
                binding.title.text = text
            }
        }

        // noDealsText is hidden while there are deals and shown again when the state becomes empty.
        viewModel.dealsState.observe(viewLifecycleOwner) { state ->
            if (state != null && !state.isEmpty) {
                binding.noDealsText.visibility = View.GONE
            } else if (state != null) {
                binding.noDealsText.visibility = View.VISIBLE
            }
        }

        // The cache is emptied and an empty snapshot published before attaching, so the screen
        // starts without earlier prices.
        PriceCacheStorage.cache.evictAll()
        PriceCacheStorage.snapshots.onNext(PriceCacheStorage.emptySnapshot())
        PriceCache.attach(false)

        // Pushing the current user id is the last step, after every observer above has been
        // registered.
        viewModel.session.userIds.processor.onNext(CoreServices.account().userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching here pairs with the attach in onViewCreated, so each view instance attaches
        // and detaches once.
        PriceCache.detach()
    }

    override fun onDestroy() {
        // The view model is released before the superclass's destroy handling runs.
        viewModel.release()

        super.onDestroy()
    }
}
