// Stands in for the native chart engine's window (com.quavenor.core.gl.ChartWindow, a JNI wrapper
// over the GL chart renderer, which is not part of this source). It renders nothing: it keeps what
// the app puts on it (the instruments, that is indicators, of each chart instrument, the scale
// factor, whether the high and low show, the potential-rollover markers, the positions drawn, the limit-order level, the asset, instrument, chart type, candle size and price shown) so that the app's code runs and can be checked.
package com.quavenor.core.gl

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.aud.AudEvent
import com.quavenor.core.data.model.aud.AudListState
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.Position
import io.reactivex.Completable
import java.util.concurrent.ConcurrentHashMap
import managers.AssetManager

open class ChartWindow {

    private val instruments = ConcurrentHashMap<String, LinkedHashMap<Int, String>>()

    /** Whether the chart instrument [instrumentId] shows the indicator with [id]. */
    open fun containsInstrument(instrumentId: String, id: Int): Boolean =
        instruments[instrumentId]?.containsKey(id) == true

    /** Takes every indicator off the chart instrument [instrumentId]. */
    open fun instrumentRemoveAll(instrumentId: String) {
        instruments.remove(instrumentId)
    }

    /** Puts the indicator [id], described by [json], on the chart instrument [instrumentId]. */
    open fun instrumentAdd(instrumentId: String, id: Int, json: String, tabsCollection: Boolean) {
        instruments.getOrPut(instrumentId) { LinkedHashMap() }[id] = json
    }

    /** The indicators on [instrumentId] (id to JSON), in the order they were added. */
    open fun instrumentIndicators(instrumentId: String): Map<Int, String> =
        instruments[instrumentId]?.toMap().orEmpty()

    /** The chart's scale factor (1 = the default size of its elements). */
    @Volatile
    var scaleFactor: Float = 1f
        private set

    open fun commonSetScaleFactor(factor: Float) {
        scaleFactor = factor
    }

    /** Whether the chart shows the period's high and low. */
    @Volatile
    var highLowVisible: Boolean = true
        private set

    open fun tabSetHighLowVisible(visible: Boolean) {
        highLowVisible = visible
    }

    private val strikes = ConcurrentHashMap<String, DoubleArray>()

    /**
     * The last prices sent for strike [strikeId]: up ask, up bid, down ask, down bid, then 1 or 0 for
     * whether the up and the down side can be traded; null before any.
     */
    fun strikePrices(strikeId: String): DoubleArray? = strikes[strikeId]?.clone()

    /** Puts the latest up and down prices of strike [strikeId] on the chart's current tab. */
    open fun tabUpdateStrike(
        strikeId: String, upAsk: Double, upBid: Double, downAsk: Double, downBid: Double,
        upAvailable: Int, downAvailable: Int
    ) {
        strikes[strikeId] = doubleArrayOf(upAsk, upBid, downAsk, downBid, upAvailable.toDouble(), downAvailable.toDouble())
    }

    private val rollovers = ConcurrentHashMap<Pair<String, String>, Int>()

    /** The potential-rollover markers on the charts: (tab id, position id) to the amount multiplier shown. */
    val potentialRollovers: Map<Pair<String, String>, Int> get() = rollovers.toMap()

    /** Whether the last marker taken off was confirmed (the rollover went ahead); null before any. */
    @Volatile
    var lastRolloverConfirmed: Boolean? = null
        private set

    /** Shows the potential rollover of position [positionId] on tab [tabId], the amount times [multiplier]. */
    open fun showPotentialRollover(tabId: String, positionId: String, multiplier: Int) {
        rollovers[tabId to positionId] = multiplier
    }

    /** Takes the potential-rollover marker of [positionId] off tab [tabId]; [isConfirmed] when the rollover went ahead. */
    open fun hidePotentialRollover(tabId: String, positionId: String, isConfirmed: Boolean) {
        rollovers.remove(tabId to positionId)
        lastRolloverConfirmed = isConfirmed
    }

    /** The engine's handle of this window; 0 here, as no native window is made. */
    val nativePointer: Long = 0L

    private val closes = ConcurrentHashMap<Int, Double>()

    /** The close of the latest candle put on the chart of asset [assetId]; null before any. */
    fun lastClose(assetId: Int): Double? = closes[assetId]

    /** Puts one candle of asset [assetId] on the chart. */
    open fun addValueTimeId(
        assetId: Int, candleId: Int, at: Long, from: Long, to: Long, open: Double, close: Double, min: Double, max: Double,
        askOpen: Double, askClose: Double, askMin: Double, askMax: Double,
        bidOpen: Double, bidClose: Double, bidMin: Double, bidMax: Double, volume: Double
    ) {
        closes[assetId] = close
    }

    /**
     * Puts one candle of the chart's current asset on it, as the chart helper hands it over (candle id, size,
     * from/to/at, prices and their ask/bid extremes). The stand-in keeps closes per asset only, so it keeps nothing here.
     */
    open fun addValueTimeId(
        id: Long, size: Int, from: Long, to: Long, at: Long, open: Double, close: Double, min: Double, max: Double,
        ask: Double, bid: Double, volume: Double, minAsk: Double, maxAsk: Double, minBid: Double, maxBid: Double,
        closeAsk: Double, closeBid: Double
    ) {
    }

    /** Puts the first [count] candles of asset [assetId] on the chart. */
    open fun addFirstCandles(
        assetId: Int, count: Int, ids: IntArray, from: LongArray, to: LongArray,
        open: DoubleArray, close: DoubleArray, max: DoubleArray, min: DoubleArray, volume: DoubleArray
    ) {
        if (count > 0) closes[assetId] = close[count - 1]
    }

    /** Puts [count] candles of size [candleTime] of asset [assetId] on the chart. */
    open fun addCandles(
        assetId: Int, candleTime: Int, count: Int, ids: IntArray, from: LongArray, to: LongArray,
        open: DoubleArray, close: DoubleArray, max: DoubleArray, min: DoubleArray, volume: DoubleArray,
        at: LongArray, priceType: Int
    ) {
        if (count > 0) closes[assetId] = close[count - 1]
    }

    /** The chart's frame on the current tab (origin and size in pixels) and its scale; null before any. */
    @Volatile
    var frame: IntArray? = null
        private set

    open fun tabSetFrame(x: Int, y: Int, width: Int, height: Int, scale: Float) {
        frame = intArrayOf(x, y, width, height)
    }

    /** How many frames were asked to be drawn. */
    @Volatile
    var renderedFrames: Long = 0
        private set

    open fun commonUpdateAndRender() {
        renderedFrames++
    }

    open fun commonSetViewWidthAndHeight(width: Int, height: Int) {}

    /** The background picture [name], over the part of the view from ([left], [top]) to ([right], [bottom]) (0 to 1). */
    open fun commonSetViewBackground(name: String, left: Float, top: Float, right: Float, bottom: Float) {}

    open fun workaroundNexusFlickeringEnable() {}

    private val palette = ConcurrentHashMap<String, Int>()

    /** The colours set by name (in the engine's RGBA order). */
    val paletteColors: Map<String, Int> get() = palette.toMap()

    open fun setPaletteColor(name: String, color: Int) {
        palette[name] = color
    }

    private val positionIds = java.util.concurrent.CopyOnWriteArraySet<String>()

    /** The ids of the positions drawn on the chart. */
    val drawnPositions: Set<String> get() = positionIds.toSet()

    private fun positionAdd(positionId: String) {
        positionIds.add(positionId)
    }

    private fun positionRemove(positionId: String) {
        positionIds.remove(positionId)
    }

    /** Draws the positions of [state] that are open on the selected balance and takes the others off; [shown] keeps the drawn ids. */
    open fun drawPositions(state: AudListState<Position>, shown: MutableSet<Long>) {
        val balanceId = BalanceMediator.getSelectedBalanceId()
        val ids = state.items.filter { !it.isClosed && it.balanceId == balanceId }.map { it.id }.toSet()
        positionIds.filter { it !in ids }.forEach { positionRemove(it) }
        ids.forEach { positionAdd(it) }
        shown.clear()
        shown.addAll(ids.mapNotNull { it.toLongOrNull() })
    }

    /** Takes every drawn position off the chart. */
    open fun removePositions(shown: MutableSet<Long>) {
        positionIds.clear()
        shown.clear()
    }

    /** Redraws the updated position of [event] while it is open on the selected balance of [balances]. */
    open fun showPosition(event: AudEvent<Position>, assets: AssetManager, balances: BalanceMediator): Completable =
        Completable.fromAction {
            val position = event.item
            if (!position.isClosed && position.balanceId == BalanceMediator.getSelectedBalanceId()) positionAdd(position.id)
            else positionRemove(position.id)
        }

    /** Shows [asset] on the chart. */
    open fun setAsset(asset: Asset) = tabSetAsset(asset.assetId)

    /** The limit order's level on the chart (null: none), and its side. */
    @Volatile
    var limitOrderValue: Double? = null
        private set

    open fun tabSetLimitOrderValue(value: Double, isCall: Boolean) {
        limitOrderValue = value
    }

    /** The asset the chart shows (its id). */
    @Volatile
    var assetId: Int = -1
        private set

    open fun tabSetAsset(assetId: Int) {
        this.assetId = assetId
    }

    /** The tab's chart: its instrument, chart type (ordinal), candle size, last price, and the traders' mood redesign switch. */
    @Volatile var instrumentId: String? = null
        private set
    @Volatile var chartType: Int = 0
        private set
    @Volatile var candleSize: Int = 0
        private set
    @Volatile var currentPrice: Double = Double.NaN
        private set
    @Volatile var tradersMoodRedesign: Boolean = false
        private set

    open fun tabSetInstrument(instrumentId: String) { this.instrumentId = instrumentId }

    open fun tabSetChartType(type: Int) { chartType = type }

    open fun tabSetCandleSize(size: Int) { candleSize = size }

    open fun tabSetCurrentPrice(price: Double) { currentPrice = price }

    open fun tabSetTradersMoodRedesign(enabled: Boolean) { tradersMoodRedesign = enabled }
}
