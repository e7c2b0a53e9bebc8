// Stands in for the native chart engine's callback interface (com.quavenor.core.gl.ChartCallback, through which the
// GL chart renderer, not part of this source, reports to the app what happens on a chart window). Every event has a
// default that does nothing; a translation request answers the key itself and a ticker lookup answers -1 (no asset).
package com.quavenor.core.gl

interface ChartCallback {
    fun onAttached(chart: ChartWindow) {}
    fun onDetached(chart: ChartWindow) {}
    fun onSendCandleRequest(activeId: Int, candleTime: Int, priceType: Int, timestampFrom: Long, timestampTo: Long, fromId: Int, toId: Int, count: Int) {}
    fun onVisibleCandlesSizeChanged(tabIndex: String, candleTime: Int, isSuccessful: Boolean, type: Int) {}
    fun logCall(message: String, vararg args: Any?) {}
    fun onSendRequestForFirstCandles(activeId: Int) {}
    fun onUpdateInstrumentParams(activeId: Int) {}
    fun onCloseInstrument(activeId: Int) {}
    fun onUserWeekPlaceAndProfitRequested(weekNum: Int) {}
    fun onCancelSelectChartQuote() {}
    fun onSelectTradingPositionsGroup(positionIds: Array<String>) {}
    fun onClickSmallDealViewCheckMark(position: String, ticker: String, type: Int) {}
    fun onClickSmallDealView(position: String, ticker: String, type: String, todo: Int) {}
    fun onClickTradersMoodView() {}
    fun onRequestTabChange(newIndex: Int, newName: String) {}
    fun onAskForSellingTradingPosition(positionId: String) {}
    fun onSelectTradingPosition(positionId: String) {}
    fun onSelectChartQuote(time: Double, value: Double, portion: Double) {}
    fun onChangeLimitOrderValue(limitOrderValue: Double, limitOrderType: Int) {}
    fun onChangeLongTapStatus(isNeedResetState: Boolean) {}
    fun onChangePriceAlertValue(value: Double) {}
    fun onChangeTPSL(positionId: String, phase: String, tpSlMode: String, takeProfit: Double, stopLoss: Double) {}
    fun onChangeTrailingStop(positionId: String, value: Double) {}
    fun onChangeVisibleTimeDelta(visibleTimeDelta: Double) {}
    fun onCrossedReferenceTimeOnTimeScaleBar(crossedTime: Double) {}
    fun onEnlargeSellControl() {}
    fun onExpirationCrossScreenBorder(isCrossedScreenBorder: Boolean) {}
    fun onFullScreenToggled(isFullscreen: Boolean) {}
    fun onNeedVibrate(millis: Int) {}
    fun onRequestTranslation(key: String): String = key
    fun onTapRotationButton() {}
    fun onTapTimeScaleBar() {}
    fun onTapInstrumentsButton() {}
    fun onTrailingOptionLevelSelected(positionId: String, level: Int) {}
    fun onSelectStrike(requestId: Int, amount: Long, amountType: String, openTime: String, isBinary: Boolean) {}
    fun onSignalPressed(signalId: Int, type: String) {}
    fun onBestActivePushed(bestActive: String, activeId: Int) {}
    fun onGetActiveIdByTicker(ticker: String): Int = -1
    fun onFlagImageRequested(activeId: String) {}
    fun onActiveIdImageRequested(activeId: String) {}
    fun onImageByUrlRequested(url: String) {}
    fun onLineInstrumentEditEnd(instrumentId: String) {}
    fun onLineInstrumentLabelEdit(instrumentId: Int) {}
    fun onTapChartTypeChangeButton() {}
    fun onSetStrikesAutoSelectionState(turboFastMode: Int) {}
    fun onFeeInfoPressed(fee: String) {}
    fun onRequestMarginCall(id: String) {}
    fun onAnalyticsEventButtonPressed(eventName: String, value: Double) {}
    fun onAnalyticsEventPopupServed(eventName: String, limit: Boolean, value: Double) {}
    fun onSellTradingPosition(positionId: String) {}
    fun onLiveDealsRequestedForInterval(activeId: Int, baseClientId: String, from: Long, to: Long) {}
    fun onLiveDealsRequestedForExpiration(activeId: Int, baseClientId: String, expiration: Int) {}
}
