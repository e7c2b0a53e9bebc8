/*
 * Supplies the reactive streams for an open position's details screen, all keyed by one position
 * id. positionFlow re-reads the position on each change and pairs it with its asset, account
 * currency and stop-out level. Most overrides take either the latest or the first snapshot of that
 * flow. detailsFlow also joins each snapshot with pending sell tasks and the position's live
 * state. Chart binding and TP/SL actions work on the same snapshots.
 */
package com.quavenor.portfolio.details.streams

import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.bloc.trading.TradingBloc
import com.quavenor.core.AppContext
import com.quavenor.core.ChartCommonHelper
import com.quavenor.core.Core
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ext.subscribeOnWorker
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.gl.ChartWindow
import com.quavenor.core.gl.ProChartCallback
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.CurrencyConversionMapper
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.UIConfig
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.TpslViewModel
import details.DetailsHeader
import details.PositionDetails
import di.CoreComponents
import features.FeaturesProvider
import instruments.MarginInstrumentRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Singles
import logging.tagOf
import streams.DetailsStreams
import tpsl.TpslAnalytics

@StabilityInferred(parameters = 0)
class OpenDetailsStreams(
    private val positionId: String,
    private val isEditable: Boolean,
    uiConfig: UIConfig,
    positionFormat: PositionFormat,
    private val featuresProvider: FeaturesProvider
) : DetailsStreams(uiConfig, positionFormat) {
    private val balanceMediator: BalanceMediator = CoreComponents.from(AppContext.get()).balanceMediator()
    private val marginInstrumentRepository: MarginInstrumentRepository =
        Core.getInstance().marginInstrumentRepository()
    private val currencyConversionMapper = CurrencyConversionMapper()
    private val marginTradingUi: MarginTradingUi = CoreComponents.from(AppContext.get()).marginTradingUi()
    private val tpslAnalytics = TpslAnalytics(AppContext.get())

    /**
     * Equal consecutive positions are skipped. switchMapSingle drops an unfinished zip when a
     * newer position arrives, so an older asset or currency is never paired with a newer position.
     * Only the first instrument emission is used, and if that stream ends empty, firstOrError
     * fails and the whole flow ends with an error.
     */
    private val positionFlow: Flowable<CombinedData> = PortfolioManager.observePosition(positionId)
        .distinctUntilChanged()
        .switchMapSingle { position ->
            Singles.zip(
                observeInstrument(position).firstOrError(),
                balanceMediator.currency(),
                marginTradingUi.stopOutLevel(position)
            ) { asset, currency, stopOutLevel -> CombinedData(position, asset, currency, stopOutLevel) }
        }
        .subscribeOnWorker()

    /**
     * Nothing is emitted until both positionFlow and the sell-task stream have produced a value.
     * Each new pair switches to that snapshot's own dataFlow, so state from an older snapshot
     * stops arriving.
     */
    private val detailsFlow: Flowable<PositionDetails> =
        Flowables.combineLatest(positionFlow, TradingBloc.sellPositionTasks)
            .switchMap { (data, sellTasks) ->
                data.dataFlow.map { state -> PositionDetails(data, state, sellTasks, positionFormat, isEditable) }
            }
            .subscribeOnWorker()

    companion object {
        val TAG: String = tagOf(OpenDetailsStreams::class)
    }

    /**
     * Submits against a single current snapshot, so a later position change does not affect a save
     * already in progress.
     */
    override fun saveTpsl(output: TpslViewModel.Output): Completable {
        return positionFlow.firstOrError()
            .flatMapCompletable { data -> output.submit(data.position, featuresProvider) }
    }

    override fun validateTpsl(takeProfit: Double, stopLoss: Double): Single<Boolean> {
        return positionFlow.firstOrError()
            .flatMap { data -> TpslViewModel.validate(data.position, takeProfit, stopLoss) }
    }

    /**
     * Non-marginal snapshots are filtered out, so the Single succeeds only once a marginal
     * snapshot arrives.
     */
    override fun tpslLimits() = positionFlow
        .filter { data -> data.position.isMarginal() }
        .map { data -> marginTradingUi.tpslLimits(data.position, data.asset) }
        .firstOrError()

    override fun convertedCurrency() = positionFlow
        .map { data -> currencyConversionMapper.map(data.currency) }

    override fun tpslValues() = positionFlow
        .map { data -> marginTradingUi.tpslValues(data.position, featuresProvider) }
        .firstOrError()

    /**
     * Equal headers are suppressed, so the header is rebuilt only when its inputs actually change.
     */
    override fun header(): Flowable<DetailsHeader> {
        return positionFlow
            .map { data -> DetailsHeader(data.position, data.asset, isEditable) }
            .distinctUntilChanged()
    }

    override fun tag(): String {
        return TAG
    }

    override fun stopOutLevel() = positionFlow
        .map { data -> data.stopOutLevel }

    override fun details(): Flowable<PositionDetails> {
        return detailsFlow
    }

    override fun balance() = positionFlow
        .map { data -> balanceMediator.balanceFor(data.position) }
        .firstOrError()

    /**
     * Reads the position directly rather than through positionFlow, so it does not wait for the
     * currency or the stop-out level. The Maybe completes empty if the position or the instrument
     * never emits.
     */
    override fun instrument() = PortfolioManager.observePosition(positionId)
        .firstElement()
        .flatMap { position -> observeInstrument(position).firstElement() }
        .map { asset -> currencyConversionMapper.map(asset) }

    override fun sell(): Completable {
        return positionFlow.firstOrError()
            .flatMapCompletable { data -> TradingBloc.sellPosition(data.position) }
    }

    /**
     * switchMapCompletable disposes the previous chart binding before binding the chart for a new
     * asset.
     */
    override fun bindChart(
        window: ChartWindow,
        callback: ProChartCallback,
        commonHelper: ChartCommonHelper
    ): Completable {
        return positionFlow
            // only rebind the chart when the position moves to another asset
            .distinctUntilChanged { previous, current -> previous.position.assetId == current.position.assetId }
            .switchMapCompletable { data ->
                commonHelper.bindPosition(window, callback, data.position, featuresProvider)
            }
    }

    /**
     * Converts each repository instrument into an Asset using the position's data, and drops
     * repeated equal assets.
     */
    fun observeInstrument(position: Position): Flowable<Asset> {
        return marginInstrumentRepository.observeInstrument(position.assetId, position.instrumentType)
            .map { instrument -> instrument.toAsset(position) }
            .distinctUntilChanged()
    }

    /**
     * Holds one consistent snapshot that the streams above read from, so they see the position
     * together with its asset, currency and stop-out level.
     */
    data class CombinedData(
        val position: Position,
        val asset: Asset,
        val currency: Currency,
        val stopOutLevel: Number
    ) {
        /**
         * Each snapshot has its own state stream for exactly this one position. states.first()
         * throws if the list of states comes back empty.
         */
        val dataFlow = PortfolioManager.observePositionStates(listOf(position))
            .map { states -> states.first() }
            .subscribeOnWorker()
    }
}
