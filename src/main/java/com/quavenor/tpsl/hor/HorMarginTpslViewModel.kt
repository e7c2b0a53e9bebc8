/*
 * Assembles the inputs for the shared take-profit/stop-loss view model from the dialog arguments,
 * then forwards chart line changes to it. At construction it builds an asset stream, a quote
 * stream that follows the current asset, and a balance stream. For a new deal it packages them
 * into one MarginTpslViewModel.Args at once; for an existing deal it first waits for the first
 * order or position update and posts header data. The finished args reach setArgs on the main
 * scheduler, and router take-profit and stop-loss changes are relayed the same way. On clear, the
 * shared view model is disposed and the router lines are switched off.
 */
package com.quavenor.tpsl.hor

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.BaseViewModel
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.subscribeOnBackground
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.Optional
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.ITpslRouter
import com.quavenor.tpsl.MarginTpslViewModel
import components.appComponent
import data.dataComponent
import di.AppSchedulers
import livedata.LiveEvent
import extensions.appContext
import extensions.hostFragment
import extensions.loggingTag
import instruments.instrumentsComponent
import io.reactivex.Flowable
import io.reactivex.Maybe
import margin.MarginInstrumentRepository
import market.AssetManager
import market.QuotesManager
import portfolio.portfolioComponent
import trading.tradingComponent

class HorMarginTpslViewModel(
    val args: MarginTpslDialogArgs,
    val tpslViewModel: MarginTpslViewModel,
    val assetManager: AssetManager,
    val quotesManager: QuotesManager,
    val balanceMediator: BalanceMediator,
    val marginInstrumentRepository: MarginInstrumentRepository,
    val portfolioManager: PortfolioManager,
    val instrumentRepo: InstrumentRepository,
) : BaseViewModel(0) {

    /**
     * A single instance obtained from ITpslRouter.getInstance(); init turns its TP/SL lines on and
     * onCleared turns them off, so the two calls pair up over this view model's lifetime.
     */
    val router: ITpslRouter = ITpslRouter.getInstance()

    /**
     * Filled only on the existing-deal paths, through postValue, because that map runs on whatever
     * thread the order or position stream emits on, not necessarily main.
     */
    val headerData = MutableLiveData<MarginHeaderDisplayData>()
    val title = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>(false)
    val fragmentActions = LiveEvent<(IQFragment) -> Unit>()

    var onDismiss: () -> Unit = {}
    var onFinish: () -> Unit = {}

    init {
        val assetData = assetsFor(args)
        // switchMap drops the quote subscription for the previous asset whenever a new AssetData
        // arrives, so quotes always belong to the latest asset.
        val quotes = assetData
            .switchMap { quotesManager.observeQuotes(it.asset) }
            .subscribeOnBackground()
        val isNewDeal = args.isNewDeal
        // Only the first AssetData is passed to observeAssetData; later asset emissions are not
        // re-sent, though the quotes inside keep following the latest asset. If assetData
        // completes without emitting, firstOrError makes this flow fail.
        val assetDataFlow = assetData
            .firstOrError()
            .flatMapPublisher { first -> tpslViewModel.observeAssetData(first, quotes, isNewDeal) }
        val assets = assetData.map { it.asset }
        val priceFlow = Flowable.just(args.price)
        val balance = balanceMediator.observe()
            .map { Optional.of(it) }

        val tpslArgs: Maybe<MarginTpslViewModel.Args>
        if (args is NewDealTpslDialogArgs) {
            // Handle new deal
            val instrumentType = args.instrumentType
            // Forex instruments are measured in pips, the others in a price delta
            val kind = if (instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) TPSLKind.PIPS else TPSLKind.DELTA
            val isLong = args.isLong
            val kindFlow = Flowable.just(kind)
            // Only the price is kept, and distinctUntilChanged drops repeated equal prices so
            // consumers react only to real moves.
            val assetFlow = quotes
                .map { it.price }
                .distinctUntilChanged()
            val pendingPriceFlow = Flowable.just(Optional.of(args.pendingPrice))
            val source = args.source
            tpslArgs = Maybe.just(
                MarginTpslViewModel.Args(
                    isLong = isLong,
                    instrumentType = instrumentType,
                    kindFlow = kindFlow,
                    assetLotsFlow = assets,
                    balanceFlow = balance,
                    assetDataFlow = assetDataFlow,
                    pendingPriceFlow = pendingPriceFlow,
                    priceParamFlow = priceFlow,
                    assetFlow = assetFlow,
                    trustPctFlow = null,
                    source = source
                )
            )
        } else {
            // Any argument that is not NewDealTpslDialogArgs is treated as an existing deal; a
            // different implementation would throw ClassCastException here.
            val existedArgs = args as ExistedDealTpslDialogArgs
            val positionId = existedArgs.positionId
            if (existedArgs.isPendingOrder) {
                val orderFlow = portfolioManager.getOrderUpdates(positionId)
                // Takes a snapshot of the first order and its first header, then builds the args,
                // while kindFlow keeps listening to order updates so later kind changes still
                // arrive. If the order stream completes empty, the Maybe completes empty and
                // setArgs is never called.
                tpslArgs = orderFlow
                    .firstElement()
                    .flatMap { order -> observeOrder(order).firstElement() }
                    .map { header ->
                        headerData.postValue(header)
                        MarginTpslViewModel.Args(
                            isNew = false,
                            instrumentType = existedArgs.instrumentType,
                            kindFlow = orderFlow.map { it.tpslKind },
                            assetLotsFlow = assets,
                            balanceFlow = balance,
                            assetDataFlow = assetDataFlow
                        )
                    }
            } else {
                // Same as the order path, but kindFlow opens a second getPositionUpdates
                // subscription instead of reusing the first one.
                tpslArgs = portfolioManager.getPositionUpdates(positionId)
                    .firstElement()
                    .flatMap { position -> observePosition(position).firstElement() }
                    .map { header ->
                        headerData.postValue(header)
                        MarginTpslViewModel.Args(
                            isNew = false,
                            instrumentType = existedArgs.instrumentType,
                            kindFlow = portfolioManager.getPositionUpdates(positionId).map { it.tpslKind },
                            assetLotsFlow = assets,
                            balanceFlow = balance,
                            assetDataFlow = assetDataFlow
                        )
                    }
            }
        }

        // Building runs on the background scheduler and setArgs runs on main; a failure is only
        // logged, leaving the shared view model without args.
        tpslArgs
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.main)
            .subscribe({ tpslViewModel.setArgs(it) }, { Log.w(TAG, it) })
            .autoDispose()

        // Activation returns the take-profit and stop-loss change streams as a pair, destructured
        // here.
        val (takeProfitChanges, stopLossChanges) = router.activateTpslLines(true)

        takeProfitChanges
            .subscribe({ tpslViewModel.onTakeProfitChanged(it) }, { Log.w(TAG, it) })
            .autoDispose()

        stopLossChanges
            .subscribe({ tpslViewModel.onStopLossChanged(it) }, { Log.w(TAG, it) })
            .autoDispose()
    }

    /**
     * For existing deals the asset comes from the instrument type's asset map, and emissions that
     * lack the asset id are skipped; there is no expiration data. New deals follow the observed
     * instrument and carry its expiration period and time. Both casts to MarginAsset throw if the
     * asset is of another kind.
     */
    fun assetsFor(args: MarginTpslDialogArgs): Flowable<AssetData> {
        if (args is ExistedDealTpslDialogArgs) {
            val instrumentType = args.instrumentType
            return assetManager.getAssets(instrumentType)
                .filter { it.containsKey(args.assetId) }
                .map { AssetData(it.getValue(args.assetId) as MarginAsset, null, null) }
        }
        val expirationChanged = InstrumentRepository.expirationChanged
        return instrumentRepo.observeInstrument(expirationChanged)
            .map { AssetData(it.asset as MarginAsset, it.expirationPeriod, it.expirationTime) }
    }

    /**
     * Icon and name follow the instrument, but the lots text is fixed from this order snapshot;
     * distinctUntilChanged suppresses identical headers.
     */
    fun observeOrder(order: Order): Flowable<MarginHeaderDisplayData> {
        val assetId = order.assetId
        val instrumentType = order.instrumentType
        return marginInstrumentRepository
            .getInstrument(assetId, instrumentType)
            .map { MarginHeaderDisplayData(it.iconResId, it.name, order.quantity.toString()) }
            .distinctUntilChanged()
    }

    /**
     * Same as observeOrder, with the quantity taken from the position snapshot.
     */
    fun observePosition(position: Position): Flowable<MarginHeaderDisplayData> {
        val assetId = position.assetId
        val instrumentType = position.instrumentType
        return marginInstrumentRepository
            .getInstrument(assetId, instrumentType)
            .map { MarginHeaderDisplayData(it.iconResId, it.name, position.quantity.toString()) }
            .distinctUntilChanged()
    }

    /**
     * Frees the shared view model and hides the chart lines before the base class cleanup runs.
     */
    override fun onCleared() {
        tpslViewModel.dispose()
        router.activateTpslLines(false)
        super.onCleared()
    }

    /**
     * Both expiration fields are null when built for an existing deal.
     */
    data class AssetData(
        val asset: MarginAsset,
        val expirationPeriod: Long?,
        val expirationTime: Long?,
    )

    companion object {
        val TAG: String = HorMarginTpslViewModel::class.loggingTag()

        /**
         * Scoped to the fragment's viewModelStore, so the args are used only on first creation;
         * later calls return the existing instance even when given different args.
         */
        fun get(f: Fragment, args: MarginTpslDialogArgs): HorMarginTpslViewModel {
            val viewModelFactory = ViewModelFactory(f, args)
            return ViewModelProvider(f.viewModelStore, viewModelFactory)
                .get(HorMarginTpslViewModel::class.java)
        }

        class ViewModelFactory(
            private val fragment: Fragment,
            private val args: MarginTpslDialogArgs
        ) : ViewModelProvider.Factory {

            /**
             * modelClass is ignored and the result is cast unchecked, so this factory can only
             * produce HorMarginTpslViewModel.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val activityComponent = appComponent(fragment.appContext())

                return HorMarginTpslViewModel(
                    args = args,
                    tpslViewModel = MarginTpslViewModel.get(fragment.hostFragment()),
                    assetManager = tradingComponent(activityComponent).assetManager(),
                    quotesManager = tradingComponent(activityComponent).quotesManager(),
                    balanceMediator = dataComponent(activityComponent).balanceMediator(),
                    marginInstrumentRepository = dataComponent(activityComponent).marginInstrumentRepository(),
                    portfolioManager = portfolioComponent(activityComponent).portfolioManager(),
                    instrumentRepo = instrumentsComponent(activityComponent).instrumentRepository()
                ) as T
            }
        }
    }

    /**
     * lots holds the order or position quantity converted to text.
     */
    data class MarginHeaderDisplayData(
        @DrawableRes val iconResId: Int,
        val name: String,
        val lots: String,
    )
}
