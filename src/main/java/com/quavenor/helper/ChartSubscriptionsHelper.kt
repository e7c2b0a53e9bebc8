package com.quavenor.helper

import annotations.Stable
import charttabs.ChangeChartSettingsUseCase
import charttabs.TabInfoProvider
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
import managers.SettingsManager
import managers.TimeManager
import naming.ClassNames
import quotes.QuotesManager
import reactive.BalanceFlow

/**
 * Feeds candles to the chart and republishes them, and builds the instrument stream for a tab.
 */
class ChartSubscriptionsHelper(
    private val chart: ChartWindow,
    private val tabModelProvider: TabModelProvider,
    private val changeChartSettingsUseCase: ChangeChartSettingsUseCase,
    private val instrumentManager: InstrumentManager,
    private val quotesManager: QuotesManager,
    private val timeServer: TimeManager,
    private val tabInfoProvider: TabInfoProvider,
    private val chartSettingsManager: ChartSettingsManager,
    private val settingsManager: SettingsManager,
    private val featuresProvider: FeaturesProvider
) {
    /**
     * Every candle given to addCandle is pushed here only after the chart has received it.
     */
    private val candles: IQBehaviorProcessor<Candle> = IQBehaviorProcessor.create()

    @Stable
    class AssetKey(
        val id: String,
        val position: Int,
        val instrumentId: UUID,
        val instrumentType: InstrumentType
    )

    interface TabModelProvider {
        fun get(): Flowable<TabInfo>
    }

    fun addCandle(candle: Candle) {
        // The chart is updated before the candle is emitted, so subscribers to candles never see a
        // candle the chart has not been given.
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

        candles.onNext(candle)
    }

    companion object {
        val TAG: String = ClassNames.nameOf(ChartSubscriptionsHelper::class)

        /** Returns the strike whose value is nearest to [currentAmount], or null when [strikes] is empty. */
        private fun findClosestStrike(currentAmount: Double, strikes: List<Strike>): Strike? {
            // On a tie the earlier strike in the list wins, e.g. strikes 10 and 20 with amount 15
            // give 10.
            return strikes.minByOrNull { strike -> abs(strike.value - currentAmount) }
        }

        @JvmStatic
        fun subscribeInstruments(helper: ChartSubscriptionsHelper, tabInfo: TabInfo, onNextAction: Function1<*, *>): Flowable<Instrument> {
            // The load and the update stream both use the tab's instrumentId with the asset's
            // instrument type.
            val asset: Asset = tabInfo.asset
            val balance = helper.instrumentManager.observeInstrument(tabInfo.instrumentId, asset.instrumentType).toFlowable()
            val expirationBalanceFlow = helper.instrumentManager.observeUpdates(tabInfo.instrumentId, asset.instrumentType)
                .filter { (onNextAction as (Any?) -> Boolean)(it) }
            // The one-off load is passed ahead of the filtered update stream.
            val concatenated = BalanceFlow.concat(
                balance,
                expirationBalanceFlow.map { it.instrument }
            )
            // Only items that pass InstrumentFilters.IsInstrument reach the returned stream.
            return concatenated.filter(InstrumentFilters.IsInstrument()).cast(Instrument::class.java)
        }
    }
}
