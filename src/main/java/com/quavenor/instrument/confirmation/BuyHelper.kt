/*
 * Defines the trading entry points behind the confirmation screens: streams of amount, selected
 * balance and instrument, order calls for binary, pending, digital or FX, blitz and margin trades,
 * and report calls from the inherited interfaces. Its companion object is itself a BuyHelper that
 * forwards each of its overrides to one shared BuyHelperImpl. Code can therefore call BuyHelper
 * directly or pass BuyHelper.DEFAULT as an instance. The default buy method sends a BuyEvent
 * through the short margin overload and maps success to Close and any error to Error.
 */
package com.quavenor.instrument.confirmation

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.instruments.Instrument
import com.quavenor.instrument.confirmation.new_vertical_confirmation.BuyEvent
import com.quavenor.instrument.confirmation.new_vertical_confirmation.ConfirmationAction
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse

import buyhelper.BuyHelperImpl
import buyhelper.BuyHelperPlacer
import buyhelper.BuyHelperReporter

import io.reactivex.Flowable
import io.reactivex.Single

interface BuyHelper :
    BuyHelperReporter,
    BuyHelperPlacer {

    val amountFlowable: Flowable<Double>

    val selectedBalanceFlowable: Flowable<BalanceData>

    val currentInstrument: Flowable<Instrument>

    val currentInstrumentStream: Flowable<Instrument>

    /**
     * These four order methods take only the call or put side as an argument, and the companion
     * passes it unchanged to impl.
     */
    fun buyBinary(isCall: Boolean): Single<OpenOptionResult>

    fun placePendingOption(isCall: Boolean): Single<OptionPendingOrderResponse>

    fun buyDigitalOrFx(isCall: Boolean): Single<PlaceOrderResult>

    fun buyBlitz(isCall: Boolean): Single<OpenOptionResult>

    /**
     * The long margin overload takes asset, quote, leverage, instrument and expiration explicitly
     * and puts trailingStop before isOneClick. The short overload below reverses those two, so a
     * positional call must follow the order of the overload it targets.
     */
    fun buyMargin(
        isBuy: Boolean,
        quantity: Double,
        pendingPrice: Double?,
        takeProfit: TPSLLevel?,
        stopLoss: TPSLLevel?,
        trailingStop: Double?,
        isOneClick: Boolean,
        asset: Asset,
        quote: MarkupQuote,
        leverage: Int,
        instrumentId: String,
        instrumentType: InstrumentType,
        selectedExpiration: TradingExpiration?,
    ): Single<PlaceOrderResult>

    /** Places the margin order of [event]: the confirmation closes once it is placed, or tells the error. */
    fun buy(event: BuyEvent): Flowable<ConfirmationAction> =
        buyMargin(event.isBuy, event.quantity, event.pendingPrice, event.takeProfit, event.stopLoss, event.isOneClick, null)
            .map<ConfirmationAction> { ConfirmationAction.Close }
            .onErrorReturn { ConfirmationAction.Error(it) }
            .toFlowable()

    /**
     * This is the overload buy uses, always with trailingStopDistance set to null, so a BuyEvent
     * placed through buy carries no trailing stop.
     */
    fun buyMargin(
        isBuy: Boolean,
        quantity: Double,
        pendingPrice: Double?,
        takeProfit: TPSLLevel?,
        stopLoss: TPSLLevel?,
        isOneClick: Boolean,
        trailingStopDistance: Double?,
    ): Single<PlaceOrderResult>

    /**
     * Being a BuyHelper itself, the companion also inherits the default buy, which reaches impl
     * through the companion's short buyMargin override.
     */
    companion object : BuyHelper {

        // Created once along with the companion and shared by every caller of BuyHelper or
        // DEFAULT.
        private val impl = BuyHelperImpl()

        /** The shared helper, for callers that take an instance. */
        val DEFAULT: BuyHelper
            get() = this

        // The stream properties use getters, so each read asks impl again instead of keeping a
        // Flowable in the companion.
        override val amountFlowable: Flowable<Double> get() = impl.getAmountFlowable()

        override val selectedBalanceFlowable: Flowable<BalanceData> get() =
            impl.getSelectedBalanceFlowable()

        override val currentInstrument: Flowable<Instrument> get() =
            impl.getCurrentInstrument()

        override val currentInstrumentStream: Flowable<Instrument> get() =
            impl.getCurrentInstrumentStream()

        override fun buyBinary(isCall: Boolean): Single<OpenOptionResult> =
            impl.buyBinary(isCall)

        override fun placePendingOption(isCall: Boolean): Single<OptionPendingOrderResponse> =
            impl.placePendingOption(isCall)

        override fun buyDigitalOrFx(isCall: Boolean): Single<PlaceOrderResult> =
            impl.buyDigitalOrFx(isCall)

        override fun buyBlitz(isCall: Boolean): Single<OpenOptionResult> =
            impl.buyBlitz(isCall)

        // Arguments go to impl in the order they arrive, with trailingStop before isOneClick.
        override fun buyMargin(
            isBuy: Boolean,
            quantity: Double,
            pendingPrice: Double?,
            takeProfit: TPSLLevel?,
            stopLoss: TPSLLevel?,
            trailingStop: Double?,
            isOneClick: Boolean,
            asset: Asset,
            quote: MarkupQuote,
            leverage: Int,
            instrumentId: String,
            instrumentType: InstrumentType,
            selectedExpiration: TradingExpiration?,
        ): Single<PlaceOrderResult> =
            impl.buyMargin(
                isBuy,
                quantity,
                pendingPrice,
                takeProfit,
                stopLoss,
                trailingStop,
                isOneClick,
                asset,
                quote,
                leverage,
                instrumentId,
                instrumentType,
                selectedExpiration
            )

        // Forwards in the short overload's order, with isOneClick before trailingStopDistance.
        override fun buyMargin(
            isBuy: Boolean,
            quantity: Double,
            pendingPrice: Double?,
            takeProfit: TPSLLevel?,
            stopLoss: TPSLLevel?,
            isOneClick: Boolean,
            trailingStopDistance: Double?,
        ): Single<PlaceOrderResult> =
            impl.buyMargin(
                isBuy,
                quantity,
                pendingPrice,
                takeProfit,
                stopLoss,
                isOneClick,
                trailingStopDistance
            )

        // Both report methods come from an inherited interface and hand their arguments to impl
        // unchanged. They return nothing, so a caller gets no result or error back from them.
        override fun reportBuySellPressed(
            isBuy: Boolean,
            isOneClick: Boolean,
            quantity: Double,
            leverage: Int,
            assetId: Int,
            instrumentType: InstrumentType,
        ) {
            impl.reportBuySellPressed(
                isBuy,
                isOneClick,
                quantity,
                leverage,
                assetId,
                instrumentType
            )
        }

        override fun reportCallPutClick(
            amount: Double,
            isCall: Boolean,
            asset: Asset?,
            strike: String?,
        ) {
            impl.reportCallPutClick(amount, isCall, asset, strike)
        }
    }
}
