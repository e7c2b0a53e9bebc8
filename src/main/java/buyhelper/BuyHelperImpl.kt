/*
 * Forwards every call unchanged to one BuyHelper, which is built only when first needed. Each
 * stream and deal command of an instance therefore comes from the same underlying helper. Passing
 * another factory as source replaces the graph-built helper.
 */
package buyhelper

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.Instrument
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The one helper behind the [BuyHelper] companion. The helper that does the work is built from the
 * app's services on first use ([BuyHelperGraph]), so the companion can exist before they do.
 */
class BuyHelperImpl(source: () -> BuyHelper = BuyHelperGraph::create) {

    /**
     * A lazy with no mode is synchronized, so concurrent first calls build the helper once. If
     * source throws, nothing is cached and the next access tries again.
     */
    private val helper: BuyHelper by lazy(source)

    /**
     * Each getter reads the delegate's property on every call. The first getter or buy called on
     * an instance is what builds the helper.
     */
    fun getAmountFlowable(): Flowable<Double> = helper.amountFlowable

    fun getSelectedBalanceFlowable(): Flowable<BalanceData> = helper.selectedBalanceFlowable

    fun getCurrentInstrument(): Flowable<Instrument> = helper.currentInstrument

    fun getCurrentInstrumentStream(): Flowable<Instrument> = helper.currentInstrumentStream

    /**
     * isCall picks the call (up) or put (down) side, here and in the three option calls below.
     */
    fun buyBinary(isCall: Boolean): Single<OpenOptionResult> = helper.buyBinary(isCall)

    fun placePendingOption(isCall: Boolean): Single<OptionPendingOrderResponse> = helper.placePendingOption(isCall)

    fun buyDigitalOrFx(isCall: Boolean): Single<PlaceOrderResult> = helper.buyDigitalOrFx(isCall)

    fun buyBlitz(isCall: Boolean): Single<OpenOptionResult> = helper.buyBlitz(isCall)

    /**
     * In this full form the caller supplies the asset, quote, leverage, instrument and expiration.
     * Arguments pass positionally, so their order must keep matching the delegate's overload.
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
    ): Single<PlaceOrderResult> = helper.buyMargin(
        isBuy, quantity, pendingPrice, takeProfit, stopLoss, trailingStop, isOneClick,
        asset, quote, leverage, instrumentId, instrumentType, selectedExpiration
    )

    /**
     * In this short form isOneClick comes before trailingStopDistance, the reverse of the full
     * overload. Swapping two arguments of these types would still compile.
     */
    fun buyMargin(
        isBuy: Boolean,
        quantity: Double,
        pendingPrice: Double?,
        takeProfit: TPSLLevel?,
        stopLoss: TPSLLevel?,
        isOneClick: Boolean,
        trailingStopDistance: Double?,
    ): Single<PlaceOrderResult> =
        helper.buyMargin(isBuy, quantity, pendingPrice, takeProfit, stopLoss, isOneClick, trailingStopDistance)

    /**
     * Analytics only: it places no order and returns whatever the delegate's report returns.
     */
    fun reportBuySellPressed(
        isBuy: Boolean,
        isOneClick: Boolean,
        quantity: Double,
        leverage: Int,
        assetId: Int,
        instrumentType: InstrumentType,
    ) = helper.reportBuySellPressed(isBuy, isOneClick, quantity, leverage, assetId, instrumentType)

    /**
     * asset and strike are passed through as given, including null.
     */
    fun reportCallPutClick(amount: Double, isCall: Boolean, asset: Asset?, strike: String?) =
        helper.reportCallPutClick(amount, isCall, asset, strike)
}
