package buyhelper

import com.quavenor.asset.model.MarkupQuote
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.instrument.confirmation.BuyHelperImpl
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Places a margin order for an asset the caller gives, on the selected balance: [quantity] at
 * [leverage], a stop order at [pendingPrice] when there is one (else at the market), with the
 * take profit, stop loss and trailing stop. [quote] is the price the user saw when deciding.
 */
class BuyMarginMapper(
    private val pendingPrice: Double?,
    private val helper: BuyHelperImpl,
    private val asset: Asset,
    private val quantity: Double,
    val quote: MarkupQuote,
    private val instrumentId: String,
    private val isBuy: Boolean,
    private val leverage: Int,
    private val stopLoss: TPSLLevel?,
    private val takeProfit: TPSLLevel?,
    private val trailingStop: Double?
) : Function<BalanceData, SingleSource<PlaceOrderResult>> {

    override fun apply(balance: BalanceData): SingleSource<PlaceOrderResult> =
        helper.binaryRequests.placeOrder(
            balanceId = balance.balance.id,
            instrumentType = asset.instrumentType,
            instrumentId = instrumentId,
            assetId = asset.assetId,
            isBuy = isBuy,
            count = quantity,
            leverage = leverage,
            stopPrice = pendingPrice,
            takeProfit = takeProfit,
            stopLoss = stopLoss,
            trailingStop = trailingStop
        )
}
