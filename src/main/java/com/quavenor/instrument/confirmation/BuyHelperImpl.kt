/*
 * Places binary, blitz, digital/FX, margin and pending-option trades. Each buy method reads one
 * snapshot of the instrument, selected balance and amount streams, then hands them to a mapper
 * that also gets this helper. The balance and amount streams are shared fields that run on a
 * background scheduler, and each buy call takes only their first value, so later changes do not
 * affect a trade already started. Two reporting methods build JSON analytics params for call and
 * put events, and both read the selected balance from the analytics dependencies.
 */
package com.quavenor.instrument.confirmation

import amountusecase.AmountValueUseCase
import buyhelper.BuyBinaryMapper
import buyhelper.BuyBlitzMapper
import buyhelper.BuyCurrentMarginMapper
import buyhelper.BuyDigitalOrFxMapper
import buyhelper.BuyMarginMapper
import buyhelper.PlacePendingOptionMapper

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.subscribeOnBackground
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.core.util.AnalyticsParams
import com.quavenor.instruments.BlitzOption
import com.quavenor.instruments.DigitalOrFxOption
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.binary.BinaryOption
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.combineLatest


import requests.BinaryRequests

import streams.asFlowable


class BuyHelperImpl(
    balanceMediator: BalanceMediator,
    amountValueUseCase: AmountValueUseCase,
    val analytics: BuyAnalytics,
    val quotesManager: QuotesManager,
    val instrumentRepo: InstrumentRepository,
    val binaryRequests: BinaryRequests,
) : BuyHelper {

    /**
     * Shared by the buy methods and exposed to the mappers through this helper. Each firstOrError
     * call subscribes again and takes the current first balance.
     */
    override val selectedBalanceFlowable: Flowable<BalanceData> = balanceMediator.observeSelectedBalance()
        .subscribeOnBackground()

    override val amountFlowable: Flowable<Double> = amountValueUseCase.amount
        .asFlowable()
        .subscribeOnBackground()

    /**
     * isCall picks call (true) or put (false) and is passed on to BuyBinaryMapper.
     */
    override fun buyBinary(isCall: Boolean): Single<OpenOptionResult> {
        // Items that are not BinaryOption are skipped and only the first match is kept. If the
        // stream completes without one, the Single fails with NoSuchElementException.
        val instrumentSingle = instrumentRepo.observeAllInstruments()
            .filter { it is BinaryOption }
            .cast(BinaryOption::class.java)
            .firstOrError()

        // zip waits for all three first values and fails as soon as any of them fails, so the
        // mapper only runs with a complete snapshot.
        return Singles.zip(instrumentSingle, selectedBalanceFlowable.firstOrError(), amountFlowable.firstOrError())
            .flatMap(BuyBinaryMapper(this, isCall))
    }

    /**
     * Works the same way as buyBinary, but waits for the first BlitzOption.
     */
    override fun buyBlitz(isCall: Boolean): Single<OpenOptionResult> {
        val instrumentSingle = instrumentRepo.observeAllInstruments()
            .filter { it is BlitzOption }
            .cast(BlitzOption::class.java)
            .firstOrError()

        return Singles.zip(instrumentSingle, selectedBalanceFlowable.firstOrError(), amountFlowable.firstOrError())
            .flatMap(BuyBlitzMapper(this, isCall))
    }

    /**
     * A new Flowable is built on every access. It follows the tab instrument, while
     * currentInstrumentStream follows all instruments.
     */
    override val currentInstrument: Flowable<Instrument>
        get() = instrumentRepo.observeTabInstrument().toFlowable()

    override val currentInstrumentStream: Flowable<Instrument>
        get() = instrumentRepo.observeAllInstruments()

    /**
     * Works the same way as buyBinary, but waits for the first DigitalOrFxOption and returns an
     * order result instead of an option result.
     */
    override fun buyDigitalOrFx(isCall: Boolean): Single<PlaceOrderResult> {
        val instrumentSingle = instrumentRepo.observeAllInstruments()
            .filter { it is DigitalOrFxOption }
            .cast(DigitalOrFxOption::class.java)
            .firstOrError()

        return Singles.zip(instrumentSingle, selectedBalanceFlowable.firstOrError(), amountFlowable.firstOrError())
            .flatMap(BuyDigitalOrFxMapper(this, isCall))
    }

    override fun buyMargin(
        isCall: Boolean,
        amount: Double,
        amountMax: Double?,
        stopLoss: TPSLLevel?,
        takeProfit: TPSLLevel?,
        trailingStopRatio: Double?,
        isIsolated: Boolean,
        asset: Asset,
        quote: MarkupQuote,
        leverage: Int,
        instrumentId: String,
        instrumentType: InstrumentType,
        expiration: TradingExpiration?
    ): Single<PlaceOrderResult> {

        // Only the balance is read from a stream. The caller supplies the asset, quote, leverage
        // and instrument id directly.
        return selectedBalanceFlowable.firstOrError().flatMap(
            BuyMarginMapper(
                amountMax,
                this,
                asset,
                amount,
                quote,
                instrumentId,
                isCall,
                leverage,
                stopLoss,
                takeProfit,
                trailingStopRatio
            )
        )
    }

    override fun buyMargin(
        isCall: Boolean,
        amount: Double,
        amountMax: Double?,
        stopLoss: TPSLLevel?,
        takeProfit: TPSLLevel?,
        isIsolated: Boolean,
        trailingStopRatio: Double?
    ): Single<PlaceOrderResult> {

        // Tab instruments that are not marginal are skipped, so the Single waits until a marginal
        // one appears.
        val marginAssets = currentInstrument
            .filter { it.instrumentType.isMarginal }
            .map { it.asset }
        // Both streams come from the same source, so each asset is paired with its own instrument
        // type.
        val instrumentTypes = marginAssets.map { it.instrumentType }

        // combineLatest emits only after both streams have a value, and firstOrError keeps only
        // that first pair for the mapper.
        return marginAssets.combineLatest(instrumentTypes)
            .firstOrError()
            .flatMap(
                BuyCurrentMarginMapper(
                    this,
                    isCall,
                    amount,
                    amountMax,
                    stopLoss,
                    takeProfit,
                    trailingStopRatio,
                    isIsolated
                )
            )
    }

    override fun placePendingOption(isCall: Boolean): Single<OptionPendingOrderResponse> {
        // Unlike the buy methods, no type filter is applied: the first instrument of any kind is
        // used, and PlacePendingOptionMapper works with it.
        return Singles.zip(instrumentRepo.observeAllInstruments().firstOrError(), selectedBalanceFlowable.firstOrError(), amountFlowable.firstOrError())
            .flatMap(PlacePendingOptionMapper(this, isCall))
    }

    override fun reportBuySellPressed(
        isCall: Boolean,
        isSendOrder: Boolean,
        amount: Double,
        leverage: Int,
        activeId: Int,
        instrumentType: InstrumentType
    ) {
        // reportCallPutClick uses the same event names.
        val eventName =
            if (isCall) "traderoom_deal-call"
            else "traderoom_deal-put"

        val params = AnalyticsParams.createJson()
        params.addProperty("one_click", isSendOrder)
        params.addProperty("asset", activeId)
        params.addProperty("instrument_type", instrumentType.serverValue)
        val balanceData = analytics.balanceMediator.selectedBalance()
        // Falls back to 0 when no balance is selected.
        params.addProperty("user_balance_type", if (balanceData == null) 0 else balanceData.balance.typeId())
        params.addProperty("quantity_amount", amount)
        params.addProperty("leverage", leverage)
        // The isolated flag is sent only for marginal instruments. It is read from the margin UI
        // state at the moment of reporting.
        if (instrumentType.isMarginal) {
            params.addProperty(
                "is_isolated_margin",
                analytics.marginTradingUi.currentState() is MarginTradingUi.MarginState.Isolated
            )
        }
        // The amount is passed to logEvent separately, as well as being stored under
        // quantity_amount.
        analytics.analytics.logEvent(eventName, amount, params)
    }

    /**
     * Report the click UP or DOWN.
     *
     * @param amount option amount
     * @param isCall true - CALL, false - PUT
     * @param asset option instrument
     * @param strike what strike option is selected for Digital options
     */
    override fun reportCallPutClick(amount: Double, isCall: Boolean, asset: Asset?, strike: String?) {
        // Nothing is logged when the asset is null.
        asset ?: return

        val eventName =
            if (isCall) "traderoom_deal-call"
            else "traderoom_deal-put"

        val params = AnalyticsParams.createJson()
        val balanceData = analytics.balanceMediator.selectedBalance()
        // Uses the key balance_type_id, not user_balance_type as in reportBuySellPressed, with the
        // same fallback of 0.
        params.addProperty("balance_type_id", if (balanceData == null) 0 else balanceData.balance.typeId())
        // Here the instrument type is written through AnalyticsParams.putValue from the asset,
        // while reportBuySellPressed writes serverValue.
        AnalyticsParams.putValue(params, "instrument_type", asset.instrumentType)
        params.addProperty("asset_id", asset.assetId)
        // Null strikes are left out, so the strike_value key appears only when a strike is given.
        if (strike != null) {
            params.addProperty("strike_value", strike)
        }
        analytics.analytics.logEvent(eventName, amount, params)
    }

    companion object
}
