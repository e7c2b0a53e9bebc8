/*
 * Builds the trade room screen's state by subscribing, at construction, to balances, KYC
 * restrictions and requirements, portfolio events, tab selection, chart settings, prices and
 * margin calls. Most of these streams end in action.dispatch with a UiAction, so the screen reacts
 * to one command stream instead of many sources. A separate group of chart subscriptions keeps the
 * native chart in step with the current tab's asset, settings, price and candle size, and is held
 * in one CompositeDisposable. All subscriptions are handed to addDisposable. The public methods
 * look up assets, filter card verification results, forward clicks and open panels, and each of
 * them also ends in a dispatch or a delegate call.
 */
package com.quavenor.traderoom

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import appsflyer.AppsFlyerDeepLinkUseCase
import assetsearch.findAsset
import cardsverify.VerifyCardsRepository
import cardsverify.VerifyLocalStatusesRepository
import com.quavenor.core.data.model.chart.ChartType
import chartsettings.ChartSettingsRepository
import chartwindow.currentChartWindow
import com.google.common.util.concurrent.AtomicDouble
import com.quavenor.analytics.AnalyticsData
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.cardsverification.data.CardStatus
import com.quavenor.cardsverification.data.VerifyCard
import com.quavenor.charttools.constructor.IndicatorSettingsInputData
import com.quavenor.core.IQAccount
import com.quavenor.core.charttools.ToolsScreen
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.core.data.prefs.AppPrefs
import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.eventBus
import com.quavenor.core.ext.replayLatest
import com.quavenor.core.features
import com.quavenor.core.isMarginPopupShown
import com.quavenor.core.microservices.kyc.response.requirement.KycRequirement
import com.quavenor.core.microservices.kyc.response.restriction.KycRequirementChoice
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionId
import com.quavenor.core.microservices.marginalportfolio.response.MarginCall
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.setMarginPopupShown
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.deeplink.data.DeeplinkData
import com.quavenor.dto.ToastEntity
import com.quavenor.fragment.rightpanel.CurrentInstrumentHelper
import com.quavenor.gl.NativeHandler
import com.quavenor.helper.CandleSizeChangeEmitter
import com.quavenor.helper.ChartSubscriptionsHelper
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.push.PushManager
import com.quavenor.tpsl.usecases.TpslAnalytics
import com.quavenor.traderoom.di.TradeRoomViewModelFactory
import com.quavenor.traderoom.usecases.FxNextExpirationToastUseCase
import com.quavenor.usecases.LimitOrderChartUseCase
import com.quavenor.usecases.RolloverChartUseCase
import com.quavenor.welcome.WelcomeStateViewModel
import depositbutton.BalanceStateUseCase
import depositbutton.DepositButtonCallbacks
import depositbutton.DepositButtonUseCase
import features.FeaturesProvider
import di.AppSchedulers
import di.DisposableHolder
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinext.tag
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kyc.KycState
import lifecycletracking.LifecycleTracker
import livedata.LiveEvent
import logging.Logger
import managers.AssetManager
import rollover.RolloverOnboardingUseCase
import tabinfo.TabInfoProvider
import toasts.ToastHelper
import trading.PendingPriceRepository
import trading.TradeErrorMessageRepository
import traderoomnav.Navigation
import tradeusecases.ActionUseCase
import tradeusecases.BalanceHintUseCase
import tradeusecases.ChartTypeUseCase
import tradeusecases.DefaultIndicatorUseCase
import tradeusecases.LiteForexOnboardingUseCase
import tradeusecases.PopupUseCase
import tradeusecases.SelectPositionOnChartUseCase
import tradeusecases.ToolsNewUseCase
import viewmodel.BaseViewModel

/**
 * Most use-case interfaces are implemented by Kotlin delegation to the constructor arguments, so a
 * caller holding the view model can call their members directly. LifecycleTracker and
 * DepositButtonCallbacks are implemented in the class body.
 */
class TradeRoomViewModel(
    toastHelper: ToastHelper,
    disposableUseCase: DisposableHolder,
    toolsNewUseCase: ToolsNewUseCase,
    balanceHintUseCase: BalanceHintUseCase,
    chartTypeUseCase: ChartTypeUseCase,
    defaultIndicatorUseCase: DefaultIndicatorUseCase,
    appsFlyerDeepLinkUseCase: AppsFlyerDeepLinkUseCase,
    rolloverOnboardingUseCase: RolloverOnboardingUseCase,
    liteForexOnboardingUseCase: LiteForexOnboardingUseCase,
    tradeErrorMessageRepository: TradeErrorMessageRepository,
    selectPositionOnChartUseCase: SelectPositionOnChartUseCase,
    val account: IQAccount,
    pushManager: PushManager,
    assetManager: AssetManager,
    quotesManager: QuotesManager,
    kycRepository: KycRepositoryApi,
    navigation: Navigation,
    tabInfoProvider: TabInfoProvider,
    balanceMediator: BalanceMediator,
    featuresProvider: FeaturesProvider,
    portfolioManager: PortfolioManager,
    popupUseCase: PopupUseCase,
    fxHelper: FxNextExpirationToastUseCase,
    actionUseCase: ActionUseCase,
    verifyCardsRepo: VerifyCardsRepository,
    chartSubscriptionsHelper: ChartSubscriptionsHelper,
    depositButtonUseCase: DepositButtonUseCase,
    balanceStateUseCase: BalanceStateUseCase,
    verifyLocalStatusesRepository: VerifyLocalStatusesRepository,
    val pendingPriceRepository: PendingPriceRepository,
    limitOrderChartUseCase: LimitOrderChartUseCase,
    rolloverChartUseCase: RolloverChartUseCase,
    tpslAnalytics: TpslAnalytics,
    appPrefs: AppPrefs
) : BaseViewModel(), AppsFlyerDeepLinkUseCase by appsFlyerDeepLinkUseCase, ToolsNewUseCase by toolsNewUseCase,
    BalanceHintUseCase by balanceHintUseCase, ChartTypeUseCase by chartTypeUseCase, LifecycleTracker,
    PopupUseCase by popupUseCase, DefaultIndicatorUseCase by defaultIndicatorUseCase, DepositButtonCallbacks {

    // Set only by get() in the companion, right after the provider returns the instance; reading
    // it on an instance obtained another way throws UninitializedPropertyAccessException.
    lateinit var welcomeStateViewModel: WelcomeStateViewModel

    // Volatile so a value written on one thread is seen by readers on other threads without extra
    // locking.
    @Volatile
    var kycState: KycState? = null

    // The constructor arguments that methods outside init still need are kept as private fields;
    // arguments used only inside init are read there directly and not stored.
    private val selectPosition = selectPositionOnChartUseCase
    private val pushManagerRef = pushManager
    private val assetMgr = assetManager
    private val quotes = quotesManager
    private val kyc = kycRepository
    private val nav = navigation
    private val tabInfo = tabInfoProvider
    private val balanceMed = balanceMediator
    private val features = featuresProvider
    private val portfolio = portfolioManager
    private val popup = popupUseCase
    private val fxNextExpiration = fxHelper
    private val action = actionUseCase
    private val verifyCards = verifyCardsRepo
    private val depositButton = depositButtonUseCase
    private val balanceState = balanceStateUseCase
    private val verifyLocal = verifyLocalStatusesRepository
    private val pendingPrice = pendingPriceRepository
    private val limitOrderChart = limitOrderChartUseCase
    private val rolloverChart = rolloverChartUseCase
    private val tpsl = tpslAnalytics
    private val appPreferences = appPrefs

    // Created here rather than injected; its stream is subscribed in init on the io scheduler and
    // observed on the chart scheduler.
    private val currentInstrumentHelper = CurrentInstrumentHelper()

    val deeplinkSubject = LiveEvent<DeeplinkData>()

    // A failure of the chart settings stream becomes false, so observers see the feature as
    // disabled. LiveDataReactiveStreams subscribes to the publisher only while the LiveData has an
    // active observer.
    val enabledState: LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        ChartSettingsRepository.chartSettings()
            .map { it.isEnabled }
            .onErrorReturn { false }
    )

    // Every Unit pushed here restarts the pending-price observation below through switchMap.
    // Pushes come from KYC requirement updates.
    private val refreshProcessor = IQBehaviorProcessor.create<Unit>()

    override val depositButtonState: LiveData<IqButtonState>
        get() = depositButton.buttonState

    init {
        // The balances are reduced to their id list, and distinctUntilChanged drops a list equal
        // to the last one. Example: [1, 2] followed by [1, 2] with new amounts does not restart
        // balanceState.observe(), but [1, 2, 3] does. ignoreElements keeps only the subscription
        // itself.
        addDisposable(
            balanceMed.observeBalances()
                .map { balances -> balances.map { it.id } }
                .distinctUntilChanged()
                .switchMap { balanceState.observe() }
                .ignoreElements()
                .subscribeBy(onError = {})
        )

        // ScopeErrorLogger handles any exception thrown by showIfNeeded on the Default dispatcher,
        // so it is logged rather than passed to the thread's default handler.
        viewModelScope.launch(Dispatchers.Default + ScopeErrorLogger()) {
            rolloverOnboardingUseCase.showIfNeeded()
        }

        addDisposable(disposableUseCase)

        // When the "onboarding_first_attempt" preference is already true, an already-disposed
        // placeholder is added and nothing is observed. Otherwise the first combined pair of
        // onboarding state and readiness that passes shouldShow triggers show() exactly once. If
        // both streams end with no match, firstOrError fails and the error goes to the empty
        // onError.
        addDisposable(
            if (liteForexOnboardingUseCase.prefsProvider.get().prefs
                    .getBoolean("onboarding_first_attempt", false)
            ) {
                Disposables.disposed()
            } else {
                Flowables.combineLatest(
                    liteForexOnboardingUseCase.onboardingState.state,
                    liteForexOnboardingUseCase.tradeRoomState.observe()
                )
                    .filter { (state, ready) -> liteForexOnboardingUseCase.shouldShow(state, ready) }
                    .firstOrError()
                    .subscribeBy(onError = {}, onSuccess = { liteForexOnboardingUseCase.show() })
            }
        )

        // switchMap drops the previous pending-price subscription on each refresh. Only prices
        // reporting isValid reach limitOrderChart.
        addDisposable(
            refreshProcessor
                .switchMap { pendingPrice.observePendingPrice() }
                .filter { it.isValid }
                .subscribeBy(onError = {}, onNext = limitOrderChart::invoke)
        )

        // Each restriction list is turned by ConfirmTransferChoiceFinder into at most one choice,
        // so a list without the internal-transfer restriction dispatches nothing.
        addDisposable(
            kyc.observeRestrictions()
                .subscribeOn(AppSchedulers.io)
                .flatMap(ConfirmTransferChoiceFinder())
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.KycChoice(it)) })
        )

        // Only the first requirements snapshot is read. An error becomes an empty list, and only
        // the first requirement of a non-empty list is dispatched.
        addDisposable(
            kyc.observeRequirements()
                .firstElement()
                .subscribeOn(AppSchedulers.bg)
                .onErrorReturn { emptyList() }
                .subscribeBy(onError = {}, onSuccess = { requirements ->
                    requirements.firstOrNull()?.let { action.dispatch(UiAction.ShowKycRequirement(it)) }
                })
        )

        // Each requirement update pushes into refreshProcessor, which re-subscribes to the pending
        // price.
        addDisposable(
            kyc.observeRequirementUpdates()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { refreshProcessor.onNext(Unit) })
        )

        addDisposable(
            currentInstrumentHelper.getStream()
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.chart)
                .subscribeBy(onError = {}, onNext = {})
        )

        // The portfolio streams here are each mapped to their own UiAction and dispatched as they
        // arrive, subscribed on the io scheduler.
        addDisposable(
            portfolio.closedPositions()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowClosedPosition(it)) })
        )
        addDisposable(
            portfolio.openedPositions()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowOpenedPosition(it)) })
        )
        addDisposable(
            portfolio.orderUpdates()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowOpenedOrder(it)) })
        )
        addDisposable(
            portfolio.getPendingPositionExecutions()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowExecutedOrder(it)) })
        )
        addDisposable(
            portfolio.portfolioChanges()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = {})
        )

        // observeToasts returns a subscription, which is handed to addDisposable like the others.
        addDisposable(toastHelper.observeToasts())

        // The popup flag is read once, at construction. Example: "margin-trading" goes from
        // enabled to disabled, so false passes. If isMarginPopupShown yields false,
        // setMarginPopupShown runs and one dispatch follows. A later disable finds the stored flag
        // already true and is filtered out. With the flag off, Flowable.never keeps the
        // subscription idle.
        val marginTradingPopups = if (features().isEnabled("show-disable-margin-trading-popup")) {
            features().observeFeature("margin-trading")
                .map { it.isEnabled }
                .distinctUntilChanged()
                .filter { isEnabled -> !isEnabled }
                .flatMapSingle { isMarginPopupShown() }
                .filter { isShown -> !isShown }
                .flatMapSingle { setMarginPopupShown() }
        } else {
            Flowable.never()
        }
        addDisposable(
            marginTradingPopups.subscribeBy(
                onError = {},
                onNext = { action.dispatch(UiAction.ShowMarginTradingDisabled) }
            )
        )

        // Selection changes and tab events are merged and deduplicated on tab id. Each new id
        // switches to a fresh observeCurrentTab subscription and drops the old one.
        addDisposable(
            Flowable.merge(
                TabHelper.instance().selectedTabChanges(),
                TabHelper.instance().tabEvents.observeOn(AppSchedulers.bg)
            )
                .map { it.id }
                .distinctUntilChanged()
                .switchMap { tabInfo.observeCurrentTab() }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.chart)
                .subscribeBy(onError = {}, onNext = {})
        )

        // The tab list is re-observed only when the selected tab's type changes, not on every
        // selection within one type.
        addDisposable(
            TabHelper.instance().selectedTabChanges()
                .map { it.type }
                .distinctUntilChanged()
                .switchMap { type -> TabHelper.instance().tabsOfType(type) }
                .subscribeOn(AppSchedulers.io)
                .observeOn(AppSchedulers.chart)
                .subscribeBy(onError = {}, onNext = {})
        )

        // Chart subscriptions: active asset, chart settings, prices, candle size and chart type
        val chartCallback = NativeHandler.chartCallback
        // Collects every chart-related subscription below so that a single disposable, handed to
        // addDisposable at the end, covers all of them.
        val chartDisposables = CompositeDisposable()
        val helperTabs = chartSubscriptionsHelper.tabInfoProvider
        // Two consecutive distinctUntilChanged steps are applied: one on tab id, so a re-emitted
        // current tab does not restart observeTabChart, and one on asset, so only a real asset
        // change reaches the two consumers below.
        val activeCharts = helperTabs.observeCurrentTab()
            .distinctUntilChanged { previous, current -> previous.id == current.id }
            .switchMap { chartSubscriptionsHelper.observeTabChart(it) }
            .distinctUntilChanged { previous, current -> previous.asset == current.asset }
            .map { it.asset }
            .replayLatest()
        // The settings are split into chartType, candleSize and indicators further down, each with
        // its own distinctUntilChanged. A change to one field therefore calls only that field's
        // setter.
        val chartSettings = helperTabs.observeCurrentTab()
            .distinctUntilChanged { previous, current -> previous.id == current.id }
            .switchMap { chartSubscriptionsHelper.observeChartSettings(it) }
            .distinctUntilChanged()
            .replayLatest()
        // These completables are merged at the end. In RxJava's Completable.merge, an error in any
        // one of them ends the merge and disposes the rest.
        val completables = ArrayList<Completable>()
        completables.add(
            chartSubscriptionsHelper.instrumentsProvider.get()
                .switchMap { chartSubscriptionsHelper.observeInstruments(it) }
                .distinctUntilChanged()
                .switchMapCompletable { chartSubscriptionsHelper.applyInstruments(it) }
        )
        completables.add(
            chartSettings.map { it.chartType }
                .distinctUntilChanged()
                .doOnNext { chartSubscriptionsHelper.setChartType(it) }
                .ignoreElements()
        )
        completables.add(
            chartSettings.map { it.candleSize }
                .distinctUntilChanged()
                .doOnNext { chartSubscriptionsHelper.setCandleSize(it) }
                .ignoreElements()
        )
        completables.add(
            chartSettings.map { it.indicators }
                .distinctUntilChanged()
                .doOnNext { chartSubscriptionsHelper.setIndicators(it) }
                .ignoreElements()
        )
        // Mutable sets shared across calls to updateSubscriptions and passed again with each new
        // asset. LinkedHashSet keeps insertion order and ignores duplicates.
        val subscribedAssets = LinkedHashSet<Asset>()
        val pendingAssets = LinkedHashSet<Asset>()
        completables.add(
            activeCharts
                .doOnNext { chartSubscriptionsHelper.updateSubscriptions(it, pendingAssets, subscribedAssets) }
                .ignoreElements()
        )
        // switchMapCompletable disposes the quote subscription of the previous asset as soon as a
        // new asset arrives.
        completables.add(
            activeCharts.switchMapCompletable { chartSubscriptionsHelper.subscribeQuotes(it) }
        )
        val chartSubscriptions = Completable.merge(completables)
            .subscribeOn(AppSchedulers.chart)
            .subscribeBy(onError = {})

        // NaN marks "no price yet". Both the price and the serial quote subscription are reset
        // each time the current tab emits, and the serial disposable is disposed when the stream
        // ends.
        val lastPrice = AtomicDouble(Double.NaN)
        val quotesSubscription = SerialDisposable()
        val priceUpdates = helperTabs.observeCurrentTab()
            .doOnNext { chartSubscriptionsHelper.resetPrice(lastPrice, quotesSubscription) }
            .switchMap { chartSubscriptionsHelper.observePrice(it) }
            .subscribeOn(AppSchedulers.bg)
            .observeOn(AppSchedulers.chart)
            .doFinally { quotesSubscription.dispose() }
            .subscribe({ chartSubscriptionsHelper.onPrice(it) }, {})

        // The emitter is stored in emitterRef when the Flowable is subscribed, and the listener
        // registered with the chart callback pushes into it. The listener is removed in doFinally.
        // With LATEST backpressure and a 200 ms sample, only the last value of each window is
        // saved. Example: changes at 10, 50 and 150 ms produce one save of the 150 ms value.
        val emitterRef = AtomicReference<FlowableEmitter<ChartType>>()
        val candleSizeListener = CandleSizeChangeEmitter(emitterRef)
        val candleSizeChanges = Flowable.create<ChartType>({ emitter ->
            emitterRef.set(emitter)
            chartCallback.addCandleSizeChangeListener(candleSizeListener)
        }, BackpressureStrategy.LATEST)
            .doFinally { chartCallback.removeCandleSizeChangeListener(candleSizeListener) }
            .sample(200L, TimeUnit.MILLISECONDS)
            .flatMapCompletable { chartSubscriptionsHelper.saveCandleSize(it) }
            .subscribeOn(AppSchedulers.chart)
            .subscribe({}, {})

        // Each current-tab emission switches to that tab's chart type stream, and every value is
        // applied to the chart.
        val chartTypeChanges = helperTabs.observeCurrentTab()
            .switchMap { chartSubscriptionsHelper.observeChartType(it) }
            .subscribeOn(AppSchedulers.chart)
            .subscribe({ chartSubscriptionsHelper.applyChartType(it) }, {})

        // No scheduler is set here, so applyIndicators runs on whichever thread observeChanges
        // emits on.
        val indicatorChanges = chartSubscriptionsHelper.indicatorsRepository.observeChanges()
            .subscribe({ chartSubscriptionsHelper.applyIndicators(it) }, {})

        chartDisposables.addAll(
            chartSubscriptions,
            priceUpdates,
            candleSizeChanges,
            chartTypeChanges,
            indicatorChanges,
            chartSubscriptionsHelper.features.observeIsEnabled("traders-mood-redesign-mobile")
                .distinctUntilChanged()
                .subscribeOn(AppSchedulers.bg)
                .observeOn(AppSchedulers.chart)
                .subscribeBy(onError = {}, onNext = { chartSubscriptionsHelper.setTradersMoodRedesign(it) })
        )
        addDisposable(chartDisposables)

        // Positions drawn on the chart
        val chart = currentChartWindow()
        // Ids of the positions currently drawn. drawPositions updates it on each state, and the
        // doFinally below passes it to removePositions. A copy-on-write set is used so iteration
        // never throws on concurrent changes.
        val shownPositions = CopyOnWriteArraySet<Long>()
        // Only a switch to a different balance id emits. A change to the same balance's values
        // does not.
        val balanceChanges = BalanceMediator.observeSelectedBalance()
            .distinctUntilChanged { previous, current -> previous.id == current.id }
        // combineLatest pairs every position event with the latest balance. A balance switch
        // re-emits the last event, so scan applies it again to the running state. Scan starts from
        // an empty list state and redraws after each update.
        addDisposable(
            PortfolioManager.positionEvents().combineLatest(balanceChanges)
                .scan(AudListState.empty<Position>()) { state, (event, _) ->
                    state.update(event).also { chart.drawPositions(it, shownPositions) }
                }
                .map { it.items }
                .onBackpressureLatest()
                .doFinally { chart.removePositions(shownPositions) }
                .ignoreElements()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onComplete = {})
        )

        // Events are grouped by position id, and distinctUntilChanged inside each group skips an
        // update equal to that position's previous one. Updates of different positions never
        // suppress each other.
        val positionsChart = currentChartWindow()
        addDisposable(
            PortfolioManager.positionEvents()
                .filter { it.isUpdate }
                .groupBy { it.item.id }
                .flatMap { group -> group.distinctUntilChanged() }
                .flatMapCompletable { event -> positionsChart.showPosition(event, AssetManager, BalanceMediator) }
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onComplete = {})
        )

        // Each current-tab emission sets its asset on the chart window returned by
        // currentChartWindow() at that moment.
        addDisposable(
            TabHelper.instance().selectedTabChanges()
                .switchMap { tabInfo.observeCurrentTab() }
                .doOnNext { currentChartWindow().setAsset(it.asset) }
                .ignoreElements()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onComplete = {})
        )

        // Every closed position from positionEvents is dispatched as a selection.
        addDisposable(
            portfolio.positionEvents()
                .map { it.item }
                .filter { it.isClosed }
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.SelectPosition(it)) })
        )

        // microservice and version are set on the builder before toFlowable is called, so they are
        // in place when the event stream is built.
        val marginCallBuilder = eventBus().eventBuilder(MarginCall::class.java, "margin-call")
        marginCallBuilder.microservice("marginal-portfolio")
        marginCallBuilder.version = "1.0"
        addDisposable(
            marginCallBuilder.toFlowable()
                .subscribeOn(AppSchedulers.io)
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowMarginCall(it)) })
        )

        // Called once per view model, synchronously, after the subscriptions above are set up.
        defaultIndicatorUseCase.resetDefaultIndicators()

        // Each trade error message from the repository is dispatched as a toast.
        addDisposable(
            tradeErrorMessageRepository.errors()
                .subscribeBy(onError = {}, onNext = { action.dispatch(UiAction.ShowToast(it)) })
        )

        // Runs the rollover chart use case with the same dispatcher and exception logger as the
        // onboarding coroutine.
        viewModelScope.launch(Dispatchers.Default + ScopeErrorLogger()) {
            rolloverChart()
        }
    }

    // Only cards in a final status are sent to filterChanged, and the changed ones are saved
    // before the failed-card filter runs. A FAILED card is kept only when isActual is true.
    // Example: changed [A VERIFIED, B FAILED], with B not actual, saves both and emits [A]. The
    // work runs on bg and results arrive on ui.
    fun observeCardsVerification(cards: Flowable<List<VerifyCard>>): Flowable<List<VerifyCard>> {
        return cards
            .flatMapSingle { list -> verifyLocal.filterChanged(list.filter { it.status in FINAL_CARD_STATUSES }) }
            .doOnNext { changed -> verifyLocal.save(changed) }
            .map { changed -> changed.filter { it.status != CardStatus.FAILED || verifyCards.isActual(it) } }
            .subscribeOn(AppSchedulers.bg)
            .observeOn(AppSchedulers.ui)
    }

    // The first branch looks the asset up by type and index in the first asset map. The second
    // uses the current tab's instrument when the type is UNKNOWN or the index is -1. Either way at
    // most one OpenAsset is dispatched, carrying captured.
    fun selectAsset(
        index: Int,
        type: InstrumentType,
        captured: Boolean
    ) {
        val asset = if (type != InstrumentType.UNKNOWN && index != -1) {
            assetMgr.observeAssets()
                .firstElement()
                .flatMap(AssetLookup(type, index))
        } else {
            // firstElement takes the first current-tab instrument that is an Asset. Instruments
            // that are not an Asset are skipped, and if none come nothing is dispatched.
            tabInfo.observeCurrentTab()
                .map { it.instrument }
                .filter { it is Asset }
                .cast(Asset::class.java)
                .firstElement()
        }
        // Each call adds a new subscription. If the lookup finds no asset, the Maybe completes
        // empty and nothing is dispatched.
        addDisposable(
            asset.subscribeBy(onError = {}, onSuccess = { action.dispatch(UiAction.OpenAsset(it, captured)) })
        )
    }

    // Only dispatches the settings as a UiAction.
    fun openIndicatorSettings(settings: IndicatorSettingsInputData) {
        action.dispatch(UiAction.IndicatorSettingsOpen(settings))
    }

    /** Opens the chart tools panel on [defaultScreen]. */
    fun openTools(defaultScreen: ToolsScreen) {
        action.dispatch(UiAction.OpenTools(defaultScreen))
    }

    // The click is forwarded to the deposit button use case, which also supplies
    // depositButtonState.
    override fun onDepositClicked() {
        depositButton.onDepositClicked()
    }

    // Exposes the navigation commands as LiveData, each command a function applied to a fragment.
    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> {
        return nav.commands
    }

    // The expiration-toast use case's disposables are not passed to addDisposable, so they are
    // disposed here after super.onCleared().
    override fun onCleared() {
        super.onCleared()
        fxNextExpiration.disposables.dispose()
    }

    // Commands sent through action.dispatch. Objects carry no data and are single instances, while
    // classes wrap the payload for the screen.
    sealed class UiAction {
        class OpenAsset(val asset: Asset, val captured: Boolean) : UiAction()

        object Dismiss : UiAction()

        class PlayVideo(val videoUrl: String, val sourceRect: Rect?, val analyticsData: AnalyticsData?) : UiAction()

        object ShowMarginTradingDisabled : UiAction()

        class KycChoice(val data: KycRequirementChoice) : UiAction()

        class ShowClosedPosition(val position: Position) : UiAction()

        class ChangeVisibility(val visible: Boolean, val animate: Boolean) : UiAction()

        class SelectExpiration(val activeId: Int, val expiration: Long) : UiAction()

        class IndicatorSettingsOpen(val input: IndicatorSettingsInputData) : UiAction()

        class OpenTools(val defaultScreen: ToolsScreen) : UiAction()

        /**
         * Declared as a class, not an object, so two Reset instances are not equal to each other.
         */
        class Reset : UiAction()

        class ShowOpenedPosition(val position: Position) : UiAction()

        class ShowMarginCall(val marginCall: MarginCall) : UiAction()

        class SelectPosition(val position: Position) : UiAction()

        class ShowCancelledOrder(val order: Order) : UiAction()

        class ShowOpenedOrder(val order: Order) : UiAction()

        class ShowExecutedOrder(val order: Order) : UiAction()

        class ShowToast(val toast: ToastEntity) : UiAction()

        class ShowKycRequirement(val requirement: KycRequirement) : UiAction()
    }

    companion object {
        /**
         * Log tag taken from the class through the tag extension.
         */
        val TAG: String = TradeRoomViewModel::class.tag

        /**
         * Statuses that observeCardsVerification treats as final. Cards in any other status are
         * dropped before the change check.
         */
        val FINAL_CARD_STATUSES = listOf(CardStatus.VERIFIED, CardStatus.DECLINED, CardStatus.FAILED)

        /**
         * ViewModelProvider returns the instance already stored in the activity's store if one
         * exists, so welcomeStateViewModel is reassigned on every call.
         */
        fun get(activity: FragmentActivity): TradeRoomViewModel {
            val factory = TradeRoomViewModelFactory(activity)
            val model = ViewModelProvider(activity.viewModelStore, factory).get(TradeRoomViewModel::class.java)
            model.welcomeStateViewModel = WelcomeStateViewModel.get(activity)
            return model
        }
    }

    // Turns a nullable findAsset result into a Maybe: a found asset succeeds and null completes
    // empty.
    private class AssetLookup(
        private val instrumentType: InstrumentType,
        private val id: Int
    ) : Function<Map<InstrumentType, List<Asset>>, Maybe<Asset>> {
        override fun apply(assets: Map<InstrumentType, List<Asset>>): Maybe<Asset> {
            return findAsset(assets, instrumentType, id, true)?.let { Maybe.just(it) } ?: Maybe.empty()
        }
    }

    // Picks the first restriction whose id is NEED_CONFIRM_INTERNAL_TRANSFER. A missing
    // restriction, or one with a null requirementChoice, gives an empty Flowable.
    private class ConfirmTransferChoiceFinder : Function<List<KycRestriction>, Flowable<KycRequirementChoice>> {
        override fun apply(restrictions: List<KycRestriction>): Flowable<KycRequirementChoice> {
            return restrictions.firstOrNull { it.restrictionId == RestrictionId.NEED_CONFIRM_INTERNAL_TRANSFER }
                ?.requirementChoice?.let { Flowable.just(it) } ?: Flowable.empty()
        }
    }

    // Registered under the CoroutineExceptionHandler key, so adding it to a context replaces any
    // handler already there. Uncaught coroutine failures are logged with the class tag.
    private class ScopeErrorLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error(TradeRoomViewModel::class.tag, "Error in coroutine", exception)
        }
    }
}
