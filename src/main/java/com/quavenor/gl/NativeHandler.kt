/*
 * Turns callbacks from the native chart into app bus events, trading requests, indicator storage
 * work and tab switches, all through the one ProChartCallback built here. Chart actions mostly
 * become bus events. Position callbacks sell positions, change TP/SL and record which positions
 * are selected. Instrument callbacks save or delete drawn lines and indicators on the io
 * scheduler. Three pieces of state are shared: the price alert listener, a weak reference to the
 * trade room view model and the selected position set. setTradeRoomViewModel must run first for
 * limit order prices to reach the pending price repository and for TP/SL changes to happen.
 */
package com.quavenor.gl

import android.annotation.SuppressLint
import android.util.Log
import chart.ChartLoadedEvent
import com.quavenor.app.IQApp
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.charttools.IndicatorDeleter
import com.quavenor.charttools.IndicatorStorage
import com.quavenor.charttools.analytics.DeleteIndicatorSource
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.dto.ChartAction
import com.quavenor.hor.helpers.AssetSettingHelper
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.PendingPrice
import com.quavenor.traderoom.TradeRoomViewModel
import di.AppSchedulers
import events.BusEvent
import java.lang.ref.WeakReference

object NativeHandler {
    private const val TAG = "NativeHandler"

    /**
     * One callback object holds all three handlers, assigned inside apply, so the chart side needs
     * a reference only to chartCallback.
     */
    val chartCallback = ProChartCallback("NativeHandler").apply {
        actionCallback = object : ProChartCallback.ChartActionCallback {
            override fun onAction(action: ChartAction) {
                // Only OnChartLoaded is moved to the main scheduler. Every other branch posts or
                // calls on whatever thread invoked onAction, and CloseSmallDealView is ignored.
                when (action) {
                    is ChartAction.OnChartLoaded -> AppSchedulers.main.scheduleDirect { IQApp.bus().post(ChartLoadedEvent()) }
                    is ChartAction.ClickSmallDealView -> IQApp.bus().post(SmallDealEvent(action.instrumentType, action.bets))
                    is ChartAction.CloseSmallDealView -> {
                        // nothing
                    }
                    is ChartAction.PriceAlertValueChange -> priceAlertChangeListener?.onPriceAlertChanged(action.value)
                    is ChartAction.RequestTabChange -> requestTabChange(action.assetId, action.instrumentType)
                    is ChartAction.ExpirationCrossScreenBorder -> IQApp.bus().post(ExpirationBorderEvent().apply { value = action.onScreen })
                    is ChartAction.ChangeLimitOrderValue -> {
                        // The value goes to the bus in every case. It reaches the pending price
                        // repository only while a view model is set and still alive. The integer
                        // isCall flag maps 1 to true and any other number to false.
                        IQApp.bus().post(LimitOrderValueEvent().apply { value = action.value })
                        traderRoomViewModelRef?.get()?.pendingPriceRepository?.send(PendingPrice(action.value, action.isCall == 1, true))
                    }
                    is ChartAction.ShowErrorAutoScale -> IQApp.bus().post(ErrorAutoScaleEvent(action.candleTime))
                    is ChartAction.ClickTradersMoodView -> IQApp.bus().post(TradersMoodEvent())
                }
            }

        }

        positionCallback = object : ProChartCallback.PositionCallback {
            // The overnight-fee history and the margin add-on popup are screens of another version, not in the
            // tree: the chart's buttons for them open nothing.
            override fun feeInfoPressed(positionId: String) {
                Log.w(TAG, "showOvernightHistory: no screen for position $positionId")
            }

            override fun requestMarginCall(positionId: String) {
                Log.w(TAG, "showMarginAddOnPopup: no screen for position $positionId")
            }

            // The returned disposable is dropped, so the sell runs to completion even if the
            // screen goes away. Each non-empty entry in the result map is logged as a failure for
            // that position.
            @SuppressLint("CheckResult")
            override fun sellPosition(positionId: String) {
                // Selling does not need a trade room view model, so it runs even when none is set.
                TradingBloc.sellByIds(listOf(positionId))
                    .observeOn(AppSchedulers.main)
                    .subscribe({ results ->
                        results.values.filter { it.isNotEmpty() }.forEach { Log.w(TAG, "Unable to sell position $positionId: $it") }
                    }, { Log.w(TAG, "Unable to sell position $positionId", it) })
            }

            @SuppressLint("CheckResult")
            override fun changeTpSl(positionId: String, takeProfit: Double, stopLoss: Double) {
                // With no view model, or one already collected, nothing is sent and nothing is
                // logged. sellPosition does not have this guard.
                traderRoomViewModelRef?.get() ?: return
                TradingBloc
                        .changeTpsl(positionId, takeProfit, stopLoss)
                        .observeOn(AppSchedulers.main)
                        .subscribe({ }, { Log.w(TAG, "Unable to change TP/SL of position $positionId", it) })
            }

            override fun selectPosition(positionId: String) {
                // An empty id clears the selection. Any other id replaces it rather than adding to
                // it: selecting "p1" and then "p2" leaves {"p2"}.
                if (positionId.isEmpty()) {
                    selectedPositions = emptySet()
                } else {
                    selectedPositions = setOf(positionId)
                }
            }

            override fun changeTrailingStop(positionId: String) {
                // nothing
            }

            override fun selectPositionsGroup(positions: Array<String>) {
                // The whole group replaces the selection, and duplicates collapse: ["a","a","b"]
                // becomes {"a","b"}. An empty array clears it.
                selectedPositions = positions.toHashSet()
            }
        }

        instrumentsCallback = object : ProChartCallback.InstrumentsCallback {
            @SuppressLint("CheckResult")
            override fun onLineEditEnd(json: String) {
                // The line is stored under whichever tab is current when the callback fires, not
                // when the line was first drawn.
                IndicatorStorage.saveLine(TabHelper.instance().currentTabId(), json)
                        .subscribeOn(AppSchedulers.io)
                        .subscribe({ }, { Log.w(TAG, "Unable to save the line", it) })
            }

            @SuppressLint("CheckResult")
            override fun closeInstrument(indicatorId: Int) {
                IndicatorDeleter.delete(TabHelper.instance().currentTabId(), indicatorId, DeleteIndicatorSource.CHART_ICON)
                        .subscribeOn(AppSchedulers.io)
                        .subscribe({ }, { Log.w(TAG, "Unable to delete indicator $indicatorId", it) })
            }

            override fun onParamsChanged(assetId: Int) {
                // assetId on AssetIdEvent reads this value back.
                IQApp.bus().post(AssetIdEvent().apply { value = assetId })
            }

        }
    }

    var priceAlertChangeListener: PriceAlertListener? = null
    /**
     * A weak reference keeps this singleton from holding the view model alive. get() can return
     * null after collection.
     */
    private var traderRoomViewModelRef: WeakReference<TradeRoomViewModel>? = null
    /** The positions selected on the chart (the top panel that showed them is not in the tree). */
    @Volatile
    var selectedPositions: Set<String> = emptySet()
        private set

    fun setTradeRoomViewModel(traderRoomViewModel: TradeRoomViewModel) {
        // Each call overwrites the previous reference, so the latest view model wins.
        traderRoomViewModelRef = WeakReference(traderRoomViewModel)
    }

    private fun requestTabChange(assetId: Int, instrumentType: InstrumentType) {
        // The asset lookup runs on the background scheduler. An unknown id and type pair changes
        // no tab.
        AppSchedulers.background.scheduleDirect {
            val asset = AssetSettingHelper.instance().findAsset(assetId, instrumentType) ?: return@scheduleDirect
            TabHelper.instance().selectAsset(asset)
        }
    }

    class ExpirationBorderEvent : BusEvent<Boolean>()

    class LimitOrderValueEvent : BusEvent<Double>()

    class AssetIdEvent : BusEvent<Int>() {
        /**
         * This is -1 when the event carries no value.
         */
        val assetId: Int get() = value ?: -1
    }

    /**
     * position holds the action's bets value.
     */
    class SmallDealEvent(val instrumentType: InstrumentType, val position: String)

    class ErrorAutoScaleEvent(val candleTime: Int) {
        /** The chart that could not scale shows the selected tab's asset. */
        val instrumentName: String = TabHelper.instance().getCurrentTab()?.caption.orEmpty()
    }

    /**
     * Click on the traders mood panel
     */
    class TradersMoodEvent

    /**
     * Only one listener can be set. While priceAlertChangeListener is null, alert changes are
     * dropped.
     */
    interface PriceAlertListener {

        fun onPriceAlertChanged(value: Double)
    }
}
