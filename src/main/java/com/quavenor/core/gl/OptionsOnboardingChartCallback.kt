/*
 * Chart callback for an onboarding chart that ties a quotes provider and its callback to the
 * chart's lifecycle and answers any candle request with one fixed range ending just before
 * initialTime. On attach, the provider gets the chart's native pointer and the callback before the
 * callback receives the window. On detach, the callback is released before the provider is
 * recycled. A successful visible-size change starts the tick feed, and the remaining events are
 * passed unchanged to the ChartCallback defaults.
 */
package com.quavenor.core.gl

import androidx.annotation.Keep
import java.time.Duration
import quotes.QuotesProvider

@Keep
class OptionsOnboardingChartCallback(
    private val quotesProvider: QuotesProvider,
    private val quotesCallback: QuotesProviderCallback,
    private val initialTime: Duration
) : ChartCallback {

    override fun onAttached(chart: ChartWindow) {
        quotesProvider.setCallback(chart.nativePointer, quotesCallback)
        quotesCallback.onAttached(chart)
    }

    override fun onDetached(chart: ChartWindow) {
        quotesCallback.onDetached(chart)
        // recycle runs on every detach; a later attach registers the callback again, but nothing
        // here restarts the tick feed until another successful visible-size change.
        quotesProvider.recycle()
    }

    override fun onSendCandleRequest(
        activeId: Int,
        candleTime: Int,
        priceType: Int,
        timestampFrom: Long,
        timestampTo: Long,
        fromId: Int,
        toId: Int,
        count: Int
    ) {
        // All eight arguments are ignored and the range is always zero to initialTime minus one
        // second, e.g. initialTime 1000 s requests up to 999 s; OnboardingQuotesProvider then
        // subtracts the server offset from both ends.
        quotesProvider.onSendCandleRequest(Duration.ZERO, initialTime.minusSeconds(1))
    }

    override fun onVisibleCandlesSizeChanged(tabIndex: String, candleTime: Int, isSuccessful: Boolean, type: Int) {
        // A failed size change starts nothing; each successful one calls onSubscribeTickCandle
        // again, and in OnboardingQuotesProvider that adds a further subscription.
        if (isSuccessful) {
            quotesProvider.onSubscribeTickCandle()
        }
    }

    /**
     * From here to the end, each override calls the ChartCallback default through super with its
     * arguments unchanged and adds no behavior of its own.
     */
    override fun logCall(message: String, vararg args: Any?) {
        super.logCall(message, *args)
    }

    /**
     * activeId is passed through as is; unlike onSendCandleRequest, this makes no request to the
     * quotes provider.
     */
    override fun onSendRequestForFirstCandles(activeId: Int) {
        super.onSendRequestForFirstCandles(activeId)
    }

    override fun onUpdateInstrumentParams(activeId: Int) {
        super.onUpdateInstrumentParams(activeId)
    }

    override fun onCloseInstrument(activeId: Int) {
        super.onCloseInstrument(activeId)
    }

    override fun onUserWeekPlaceAndProfitRequested(weekNum: Int) {
        super.onUserWeekPlaceAndProfitRequested(weekNum)
    }

    override fun onCancelSelectChartQuote() {
        super.onCancelSelectChartQuote()
    }

    override fun onSelectTradingPositionsGroup(positionIds: Array<String>) {
        super.onSelectTradingPositionsGroup(positionIds)
    }

    override fun onClickSmallDealViewCheckMark(position: String, ticker: String, type: Int) {
        super.onClickSmallDealViewCheckMark(position, ticker, type)
    }

    override fun onClickSmallDealView(position: String, ticker: String, type: String, todo: Int) {
        super.onClickSmallDealView(position, ticker, type, todo)
    }

    override fun onClickTradersMoodView() {
        super.onClickTradersMoodView()
    }

    override fun onRequestTabChange(newIndex: Int, newName: String) {
        super.onRequestTabChange(newIndex, newName)
    }

    override fun onAskForSellingTradingPosition(positionId: String) {
        super.onAskForSellingTradingPosition(positionId)
    }

    override fun onSelectTradingPosition(positionId: String) {
        super.onSelectTradingPosition(positionId)
    }

    /**
     * Quote selection is left entirely to the default, with time, value and portion unchanged.
     */
    override fun onSelectChartQuote(time: Double, value: Double, portion: Double) {
        super.onSelectChartQuote(time, value, portion)
    }

    override fun onChangeLimitOrderValue(limitOrderValue: Double, limitOrderType: Int) {
        super.onChangeLimitOrderValue(limitOrderValue, limitOrderType)
    }

    override fun onChangeLongTapStatus(isNeedResetState: Boolean) {
        super.onChangeLongTapStatus(isNeedResetState)
    }

    override fun onChangePriceAlertValue(value: Double) {
        super.onChangePriceAlertValue(value)
    }

    override fun onChangeTPSL(positionId: String, phase: String, tpSlMode: String, takeProfit: Double, stopLoss: Double) {
        super.onChangeTPSL(positionId, phase, tpSlMode, takeProfit, stopLoss)
    }

    override fun onChangeTrailingStop(positionId: String, value: Double) {
        super.onChangeTrailingStop(positionId, value)
    }

    override fun onChangeVisibleTimeDelta(visibleTimeDelta: Double) {
        super.onChangeVisibleTimeDelta(visibleTimeDelta)
    }

    override fun onCrossedReferenceTimeOnTimeScaleBar(crossedTime: Double) {
        super.onCrossedReferenceTimeOnTimeScaleBar(crossedTime)
    }

    override fun onEnlargeSellControl() {
        super.onEnlargeSellControl()
    }

    override fun onExpirationCrossScreenBorder(isCrossedScreenBorder: Boolean) {
        super.onExpirationCrossScreenBorder(isCrossedScreenBorder)
    }

    override fun onFullScreenToggled(isFullscreen: Boolean) {
        super.onFullScreenToggled(isFullscreen)
    }

    override fun onNeedVibrate(millis: Int) {
        super.onNeedVibrate(millis)
    }

    /**
     * The returned translation is whatever the default returns; this class supplies no lookup of
     * its own.
     */
    override fun onRequestTranslation(key: String): String {
        return super.onRequestTranslation(key)
    }

    override fun onTapRotationButton() {
        super.onTapRotationButton()
    }

    override fun onTapTimeScaleBar() {
        super.onTapTimeScaleBar()
    }

    override fun onTapInstrumentsButton() {
        super.onTapInstrumentsButton()
    }

    override fun onTrailingOptionLevelSelected(positionId: String, level: Int) {
        super.onTrailingOptionLevelSelected(positionId, level)
    }

    /**
     * Strike selection reaches the default with the request id, amount and open time unchanged.
     */
    override fun onSelectStrike(
        requestId: Int,
        amount: Long,
        amountType: String,
        openTime: String,
        isBinary: Boolean
    ) {
        super.onSelectStrike(requestId, amount, amountType, openTime, isBinary)
    }

    override fun onSignalPressed(signalId: Int, type: String) {
        super.onSignalPressed(signalId, type)
    }

    override fun onBestActivePushed(bestActive: String, activeId: Int) {
        super.onBestActivePushed(bestActive, activeId)
    }

    /**
     * The active id returned for a ticker is the default's result; the candles forwarded by the
     * quotes callback use AssetIdProvider's id, not this value.
     */
    override fun onGetActiveIdByTicker(ticker: String): Int {
        return super.onGetActiveIdByTicker(ticker)
    }

    override fun onFlagImageRequested(activeId: String) {
        super.onFlagImageRequested(activeId)
    }

    override fun onActiveIdImageRequested(activeId: String) {
        super.onActiveIdImageRequested(activeId)
    }

    override fun onImageByUrlRequested(url: String) {
        super.onImageByUrlRequested(url)
    }

    override fun onLineInstrumentEditEnd(instrumentId: String) {
        super.onLineInstrumentEditEnd(instrumentId)
    }

    override fun onLineInstrumentLabelEdit(instrumentId: Int) {
        super.onLineInstrumentLabelEdit(instrumentId)
    }

    override fun onTapChartTypeChangeButton() {
        super.onTapChartTypeChangeButton()
    }

    override fun onSetStrikesAutoSelectionState(turboFastMode: Int) {
        super.onSetStrikesAutoSelectionState(turboFastMode)
    }

    override fun onFeeInfoPressed(fee: String) {
        super.onFeeInfoPressed(fee)
    }

    override fun onRequestMarginCall(id: String) {
        super.onRequestMarginCall(id)
    }

    override fun onAnalyticsEventButtonPressed(eventName: String, value: Double) {
        super.onAnalyticsEventButtonPressed(eventName, value)
    }

    override fun onAnalyticsEventPopupServed(eventName: String, limit: Boolean, value: Double) {
        super.onAnalyticsEventPopupServed(eventName, limit, value)
    }

    override fun onSellTradingPosition(positionId: String) {
        super.onSellTradingPosition(positionId)
    }

    /**
     * Live-deal requests, whether for an interval or an expiration, reach the defaults with all
     * ids and bounds unchanged, and no quotes request is made for them.
     */
    override fun onLiveDealsRequestedForInterval(activeId: Int, baseClientId: String, from: Long, to: Long) {
        super.onLiveDealsRequestedForInterval(activeId, baseClientId, from, to)
    }

    override fun onLiveDealsRequestedForExpiration(activeId: Int, baseClientId: String, expiration: Int) {
        super.onLiveDealsRequestedForExpiration(activeId, baseClientId, expiration)
    }
}
