package com.quavenor.gl

import android.annotation.SuppressLint
import androidx.compose.foundation.lazy.n_2
import androidx.compose.foundation.pager.y_2
import chart.ChartLoadedEvent
import com.quavenor.PendingPrice
import com.quavenor.asset.repository.AssetBalanceStreams
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.charttools.ErrorConsumer
import com.quavenor.charttools.IndicatorDeleter
import com.quavenor.charttools.IndicatorStorage
import com.quavenor.charttools.analytics.DeleteIndicatorSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.dto.ChartAction
import com.quavenor.hor.IQApp
import com.quavenor.hor.helpers.AssetSettingHelper
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.portfolio.ClosePositionFunction
import com.quavenor.portfolio.MicroPortfolioViewModel
import com.quavenor.portfolio.PortfolioErrorConsumer
import com.quavenor.portfolio.PositionFailureHandler
import com.quavenor.traderoom.MarginAddOnHandler
import com.quavenor.traderoom.OvernightHistoryHandler
import com.quavenor.traderoom.PositionActionHandler
import com.quavenor.traderoom.TpslChangeAction
import com.quavenor.traderoom.TpslChangeHandler
import com.quavenor.traderoom.TradeRoomViewModel
import com.quavenor.view.toppanel.TopPanelViewModel
import di.AppSchedulers
import events.BusEvent
import functions.FlatMapFunction
import indicators.JsonHolder
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.completable.l
import io.reactivex.internal.operators.flowable.k
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import mappers.CompletableMapper
import java.lang.ref.WeakReference

object NativeHandler {
    val chartCallback = ProChartCallback("NativeHandler").apply {
        actionCallback = object : ProChartCallback.ChartActionCallback {
            override fun onAction(action: ChartAction) {
                when (action) {
                    is ChartAction.OnChartLoaded -> AppSchedulers.main.post(ChartLoadedEvent())
                    is ChartAction.ClickSmallDealView -> IQApp.bus().post(SmallDealEvent(action.instrumentType, action.bets))
                    is ChartAction.CloseSmallDealView -> {
                        // nothing
                    }
                    is ChartAction.PriceAlertValueChange -> priceAlertChangeListener?.onPriceAlertChanged(action.value)
                    is ChartAction.RequestTabChange -> requestTabChange(action.assetId, action.instrumentType)
                    is ChartAction.ExpirationCrossScreenBorder -> IQApp.bus().post(ExpirationBorderEvent().apply { value = action.onScreen })
                    is ChartAction.ChangeLimitOrderValue -> {
                        IQApp.bus().post(LimitOrderValueEvent().apply { value = action.value })
                        // The chart reports direction as an int flag, so only 1 counts as a call;
                        // the value goes both to bus listeners and to the pending-price
                        // repository.
                        traderRoomViewModelRef?.get()?.pendingPriceRepository?.send(PendingPrice(action.value, action.isCall == 1, true))
                    }
                    is ChartAction.ShowErrorAutoScale -> IQApp.bus().post(ErrorAutoScaleEvent(action.candleTime))
                    is ChartAction.ClickTradersMoodView -> IQApp.bus().post(TradersMoodEvent())
                }
            }

        }

        positionCallback = object : ProChartCallback.PositionCallback {
            override fun feeInfoPressed(positionId: String) {
                // The subscription is tracked by the view model so that its lifetime is tied to
                // that model.
                traderRoomViewModelRef?.get()?.let { vm ->
                    vm.trackDisposable(
                            k(vm.portfolioManager.positionFlow(positionId))
                                    .m(AppSchedulers.main)
                                    .k(TradeRoomViewModel.FunctionConsumer(OvernightHistoryHandler(vm)), TradeRoomViewModel.FunctionConsumer(PositionActionHandler(positionId, "showOvernightHistory")))
                    )
                }
            }

            override fun requestMarginCall(positionId: String) {
                traderRoomViewModelRef?.get()?.let { vm ->
                    vm.trackDisposable(
                            k(vm.portfolioManager.positionFlow(positionId))
                                    .m(AppSchedulers.main)
                                    .k(TradeRoomViewModel.FunctionConsumer(MarginAddOnHandler(vm)), TradeRoomViewModel.FunctionConsumer(PositionActionHandler(positionId, "showMarginAddOnPopup")))
                    )
                }
            }

            override fun sellPosition(positionId: String) {
                // Selling takes its portfolio from MicroPortfolioViewModel instead of the weak
                // reference, so it can run even when no trade room view model is set.
                with(MicroPortfolioViewModel.get()) {
                    portfolioManager.positionFlow(positionId)
                        .run {
                            SingleFlatMapCompletable(AssetBalanceStreams.combine(this, this), CompletableMapper(ClosePositionFunction(0, positionId, this@with), 1))
                                    .q(AppSchedulers.main)
                                    .o(PositionFailureHandler(positionId), PortfolioErrorConsumer(y_2(positionId, 2), 0))
                        }
                }
            }

            override fun changeTpSl(positionId: String, takeProfit: Double, stopLoss: Double) {
                traderRoomViewModelRef?.get()?.let { vm ->
                    TradingBloc
                            .changeTpsl(positionId, takeProfit, stopLoss)
                            .m(AppSchedulers.main)
                            .k(TpslChangeHandler(TpslChangeAction(vm, positionId, takeProfit, stopLoss), 0), ErrorConsumer(n_2(3), 2))
                }
            }

            override fun selectPosition(positionId: String) {
                // An empty id from the chart means nothing is selected, so the selection is
                // cleared instead of holding an empty string.
                if (positionId.isEmpty()) {
                    topPanelViewModelRef?.get()?.selectedPositions = emptySet()
                } else {
                    topPanelViewModelRef?.get()?.selectedPositions = setOf(positionId)
                }
            }

            override fun changeTrailingStop(positionId: String) {
                // nothing
            }

            override fun selectPositionsGroup(positions: Array<out String>) {
                topPanelViewModelRef?.get()?.apply {
                    // Converting to a set drops duplicate ids the chart may send.
                    selectedPositions = positions.toHashSet()
                }
            }
        }

        instrumentsCallback = object : ProChartCallback.InstrumentsCallback {
            // The returned subscription is not kept, so nothing here can cancel the save once
            // started; it runs on the io scheduler.
            @SuppressLint("CheckResult")
            override fun onLineEditEnd(json: String) {
                l(IndicatorStorage.load().A(FlatMapFunction(JsonHolder(json, 3), 10)), Functions.h)
                        .q(AppSchedulers.io)
                        .o(Functions.c, Functions.e)
            }

            @SuppressLint("CheckResult")
            override fun closeInstrument(indicatorId: Int) {
                // The deletion always targets the tab that is current when the callback fires.
                l(IndicatorDeleter.delete(TabHelper.instance().currentTabId(), indicatorId, DeleteIndicatorSource.CHART_ICON)
                        .q(AppSchedulers.io), Functions.h)
                        .o(Functions.c, Functions.e)
            }

            override fun onParamsChanged(assetId: Int) {
                IQApp.bus().post(AssetIdEvent().apply { value = assetId })
            }

        }
    }

    /**
     * When null, price alert changes coming from the chart are dropped.
     */
    var priceAlertChangeListener: PriceAlertListener? = null
    /**
     * Weak references keep this process-wide object from holding the view models alive, so every
     * handler that reads them does nothing until a setter has run or after the model is collected.
     */
    private var traderRoomViewModelRef: WeakReference<TradeRoomViewModel>? = null
    /**
     * Same rule: selection changes from the chart are dropped while no live top panel is
     * registered.
     */
    private var topPanelViewModelRef: WeakReference<TopPanelViewModel>? = null

    /**
     * Each call replaces the previous reference, so only the most recently set view model receives
     * chart callbacks.
     */
    fun setTradeRoomViewModel(traderRoomViewModel: TradeRoomViewModel) {
        traderRoomViewModelRef = WeakReference(traderRoomViewModel)
    }

    fun setTopPanelViewModel(topPanelViewModel: TopPanelViewModel) {
        topPanelViewModelRef = WeakReference(topPanelViewModel)
    }

    private fun requestTabChange(assetId: Int, instrumentType: InstrumentType) {
        // The asset lookup runs on the background scheduler; an asset that cannot be found for
        // this id and type is ignored without switching tabs.
        AppSchedulers.background.post {
            val asset = AssetSettingHelper.instance().findAsset(assetId, instrumentType) ?: return@post
            TabHelper.instance().selectAsset(asset)
        }
    }

    class ExpirationBorderEvent : BusEvent<Boolean>()

    class LimitOrderValueEvent : BusEvent<Double>()

    class AssetIdEvent : BusEvent<Int>()

    /**
     * position holds the bets value from the chart action.
     */
    class SmallDealEvent(val instrumentType: InstrumentType, val position: String)

    class ErrorAutoScaleEvent(val candleTime: Int)

    /**
     * Click on the traders mood panel
     */
    class TradersMoodEvent

    interface PriceAlertListener {

        fun onPriceAlertChanged(value: Double)
    }
}
