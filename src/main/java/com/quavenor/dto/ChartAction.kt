package com.quavenor.dto

import com.quavenor.core.data.model.InstrumentType

/** What the chart reports of its own: loaded, a tap on one of its views, a drag of a level. */
sealed class ChartAction {
    object OnChartLoaded : ChartAction()

    /** A tap on the small deal view of an asset; [bets] as the chart gives them. */
    class ClickSmallDealView(val instrumentType: InstrumentType, val bets: String) : ChartAction()

    object CloseSmallDealView : ChartAction()

    class PriceAlertValueChange(val value: Double) : ChartAction()

    class RequestTabChange(val assetId: Int, val instrumentType: InstrumentType) : ChartAction()

    class ExpirationCrossScreenBorder(val onScreen: Boolean) : ChartAction()

    /** The limit order's level dragged to [value]; [isCall] is 1 for a call. */
    class ChangeLimitOrderValue(val value: Double, val isCall: Int) : ChartAction()

    class ShowErrorAutoScale(val candleTime: Int) : ChartAction()

    object ClickTradersMoodView : ChartAction()
}
