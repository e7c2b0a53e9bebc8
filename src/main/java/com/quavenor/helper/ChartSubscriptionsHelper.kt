/*
 * Connects a tab-based chart window to instrument, quote and indicator streams. Each candle
 * arriving through addCandle goes into the chart first and is then emitted on a behavior
 * processor. Chart type and candle size are read from TabHelper's current tab at the moment of
 * each call, not from the TabInfo passed in. Those settings are paired with indicators looked up
 * by tab id. The setters forward straight to the chart window's tab calls, while the companion
 * builds an instrument stream from one initial lookup followed by filtered updates.
 */
package com.quavenor.helper

import androidx.compose.runtime.Stable
import app.AppComponent
import com.google.common.util.concurrent.AtomicDouble
import com.quavenor.asset.manager.QuotesManager
import com.quavenor.charttools.ChartIndicatorsBridge
import com.quavenor.charttools.TabIndicatorsRepository
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.chart.ChartType
import com.quavenor.core.manager.SettingsManager
import com.quavenor.core.manager.TimeManager
import com.quavenor.hor.managers.tab.TabHelper
import instrumentscomponent.InstrumentsComponentHolder
import io.reactivex.Completable
import io.reactivex.disposables.SerialDisposable
import charttabs.ChangeChartSettingsUseCase
import tabinfo.TabInfoProvider
import com.quavenor.charttools.ChartSettingsManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.microservices.quotes.response.Candle
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.Strike
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.tabs.TabInfo
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentManager
import features.FeaturesProvider
import filters.InstrumentFilters
import io.reactivex.Flowable
import java.util.UUID
import kotlin.jvm.functions.Function1
import kotlin.math.abs
import unnamed.ClassNames

class ChartSubscriptionsHelper(
    private val chart: ChartWindow,
    private val tabModelProvider: TabModelProvider,
    private val changeChartSettingsUseCase: ChangeChartSettingsUseCase,
    private val instrumentManager: InstrumentManager,
    private val quotesManager: QuotesManager,
    private val timeServer: TimeManager,
    val tabInfoProvider: TabInfoProvider,
    private val chartSettingsManager: ChartSettingsManager,
    private val settingsManager: SettingsManager,
    private val featuresProvider: FeaturesProvider
) {
    /**
     * Each candle given to addCandle is emitted here only after the chart has received it.
     */
    private val candles: IQBehaviorProcessor<Candle> = IQBehaviorProcessor.create()

    /**
     * This is a plain class, not a data class, so two keys with equal fields are still unequal
     * under equals and hashCode.
     */
    @Stable
    class AssetKey(
        val id: String,
        val position: Int,
        val instrumentId: UUID,
        val instrumentType: InstrumentType
    )

    /**
     * The tab stream behind this is exposed unchanged through instrumentsProvider.
     */
    interface TabModelProvider {
        fun get(): Flowable<TabInfo>
    }

    fun addCandle(candle: Candle) {
        // All arguments are positional, so their order must match the chart's parameter order
        // exactly; swapping two values of the same type would still compile.
        chart.addValueTimeId(
            candle.id,
            candle.size,
            candle.from,
            candle.to,
            candle.at,
            candle.open,
            candle.close,
            candle.min,
            candle.max,
            candle.ask,
            candle.bid,
            candle.volume,
            candle.minAsk,
            candle.maxAsk,
            candle.minBid,
            candle.maxBid,
            candle.closeAsk,
            candle.closeBid
        )

        // This runs after addValueTimeId, so any subscriber to candles sees a candle only once the
        // chart already holds it.
        candles.onNext(candle)
    }

    /** The chart settings of a tab: its chart type and candle size, and its indicators. */
    data class ChartSettings(val chartType: ChartType, val candleSize: Int, val indicators: TabIndicators)

    /** The indicators on the chart instrument of a tab. */
    data class TabIndicators(val instrumentId: String, val indicators: List<ChartIndicator>)

    /** The tabs whose instruments the chart shows. */
    val instrumentsProvider: TabModelProvider get() = tabModelProvider

    val features: FeaturesProvider get() = featuresProvider

    /** The indicators of the selected tab, as they change. */
    val indicatorsRepository = IndicatorsRepository()

    /**
     * It is an inner class so it can reach tabInfoProvider; switchMap drops the previous tab's
     * indicator stream as soon as another tab becomes current.
     */
    inner class IndicatorsRepository {
        fun observeChanges(): Flowable<TabIndicators> =
            tabInfoProvider.observeCurrentTab().switchMap { tab -> tabIndicators(tab) }
    }

    /**
     * Indicators are looked up by tab id but keyed by the tab's instrument id as a string, which
     * is the key applyIndicators passes to the bridge.
     */
    private fun tabIndicators(tab: TabInfo): Flowable<TabIndicators> =
        TabIndicatorsRepository.observeIndicators(tab.id).map { TabIndicators(tab.instrumentId.toString(), it) }

    private fun tabSetting(): TabHelper.TabSetting = TabHelper.instance().getCurrentTab()?.setting ?: TabHelper.TabSetting()

    /**
     * A stored ordinal outside the enum falls back to the first constant; with three chart types,
     * a stored 5 or -1 both yield values()[0].
     */
    private fun chartTypeOf(setting: TabHelper.TabSetting): ChartType =
        ChartType.values().getOrElse(setting.chartType) { ChartType.values()[0] }

    /**
     * Emits the given tab once and completes.
     */
    fun observeTabChart(tab: TabInfo): Flowable<TabInfo> = Flowable.just(tab)

    /**
     * Every indicator emission re-reads the current tab's setting, so type and size follow
     * TabHelper's current tab even when it differs from tab.
     */
    fun observeChartSettings(tab: TabInfo): Flowable<ChartSettings> =
        tabIndicators(tab).map { tabSetting().let { setting -> ChartSettings(chartTypeOf(setting), setting.candleSize, it) } }

    /** The instrument the tab shows, and each later version of it. */
    fun observeInstruments(tab: TabInfo): Flowable<Instrument> =
        InstrumentsComponentHolder.get(CoreServices.getApplication() as AppComponent).managers
            .get(tab.instrumentType).observeInstrumentFlow(tab.instrumentId, tab.instrumentType).map { it as Instrument }

    /** Shows the tab's instrument on the chart. */
    fun applyInstruments(instrument: Instrument): Completable = Completable.fromAction { chart.tabSetInstrument(instrument.id.toString()) }

    /**
     * The chart receives the ordinal, so it and chartTypeOf depend on the same enum order.
     */
    fun setChartType(type: ChartType) = chart.tabSetChartType(type.ordinal)

    fun setCandleSize(size: Int) = chart.tabSetCandleSize(size)

    fun setIndicators(indicators: TabIndicators) = applyIndicators(indicators)

    fun applyIndicators(indicators: TabIndicators) =
        ChartIndicatorsBridge(chart).replaceIndicators(indicators.instrumentId, indicators.indicators, false)

    /** [asset] is subscribed from now on; the first time, it waits in [pending] for its first candles. */
    fun updateSubscriptions(asset: Asset, pending: MutableSet<Asset>, subscribed: MutableSet<Asset>) {
        // Set.add returns false for an asset already present, so pending gains the asset only on
        // its first call; repeats change nothing.
        if (subscribed.add(asset)) pending.add(asset)
    }

    /** Feeds [asset]'s candles of the tab's size to the chart while subscribed. */
    fun subscribeQuotes(asset: Asset): Completable =
        quotesManager.observeCandles(asset.assetId, tabSetting().candleSize).doOnNext { addCandle(it) }.ignoreElements()

    /** No price seen yet on the new tab, and the previous tab's quotes dropped. */
    fun resetPrice(lastPrice: AtomicDouble, quotes: SerialDisposable) {
        // NaN marks "no price yet"; any comparison with NaN is false, so readers must test isNaN
        // rather than compare.
        lastPrice.set(Double.NaN)
        // SerialDisposable.set disposes the disposable it held before, which ends the previous
        // tab's quote subscription.
        quotes.set(null)
    }

    /** The tab's asset's price, as its quotes come in. */
    fun observePrice(tab: TabInfo): Flowable<Double> = quotesManager.observeQuotes(tab.asset.assetId).map { it.value }

    fun onPrice(price: Double) = chart.tabSetCurrentPrice(price)

    /** Keeps the chart type the chart changed to as the selected tab's setting. */
    fun saveCandleSize(type: ChartType): Completable = Completable.fromAction { tabSetting().chartType = type.ordinal }

    /**
     * Indicator changes re-emit settings with the same type, and distinctUntilChanged passes on
     * only actual chart type changes.
     */
    fun observeChartType(tab: TabInfo): Flowable<ChartType> = observeChartSettings(tab).map { it.chartType }.distinctUntilChanged()

    fun applyChartType(type: ChartType) = setChartType(type)

    fun setTradersMoodRedesign(enabled: Boolean) = chart.tabSetTradersMoodRedesign(enabled)

    companion object {
        val TAG: String = ClassNames.nameOf(ChartSubscriptionsHelper::class)

        /** Returns the strike whose value is nearest to [currentAmount], or null when [strikes] is empty. */
        private fun findClosestStrike(currentAmount: Double, strikes: List<Strike>): Strike? {
            // On a tie the earlier strike wins: for values 100 and 110 and an amount of 105, both
            // are 5 away and 100 is returned.
            return strikes.minByOrNull { strike -> abs(strike.value - currentAmount) }
        }

        @JvmStatic
        fun subscribeInstruments(helper: ChartSubscriptionsHelper, tabInfo: TabInfo, onNextAction: Function1<*, *>): Flowable<Instrument> {
            val asset: Asset = tabInfo.asset
            val balance = helper.instrumentManager.observeInstrument(tabInfo.instrumentId, asset.instrumentType).toFlowable()
            val expirationBalanceFlow = helper.instrumentManager.observeUpdates(tabInfo.instrumentId, asset.instrumentType)
                .filter { (onNextAction as (Any?) -> Boolean)(it) }
            // concat subscribes to the update stream only after the initial lookup completes, so
            // updates emitted before then are not seen.
            val concatenated = Flowable.concat(
                balance,
                expirationBalanceFlow.map { it.instrument }
            )
            // Items that fail the instrument filter are dropped before the cast, so the cast does
            // not fail on them.
            return concatenated.filter(InstrumentFilters.IsInstrument()).cast(Instrument::class.java)
        }
    }
}
