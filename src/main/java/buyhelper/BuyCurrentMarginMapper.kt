package buyhelper

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.instrument.confirmation.BuyHelperImpl
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Singles

/**
 * Places a margin order on the trade room's current margin asset: the selected balance and the
 * current instrument's leverage are read once, then the order goes out as [BuyMarginMapper]'s
 * does. [isOneClick] is whether the user skipped the confirmation; the order is the same.
 */
class BuyCurrentMarginMapper(
    private val helper: BuyHelperImpl,
    private val isBuy: Boolean,
    private val quantity: Double,
    private val pendingPrice: Double?,
    private val takeProfit: TPSLLevel?,
    private val stopLoss: TPSLLevel?,
    private val trailingStop: Double?,
    val isOneClick: Boolean
) : Function<Pair<Asset, InstrumentType>, SingleSource<PlaceOrderResult>> {

    override fun apply(current: Pair<Asset, InstrumentType>): SingleSource<PlaceOrderResult> {
        val (asset, instrumentType) = current
        return Singles.zip(helper.selectedBalanceFlowable.firstOrError(), helper.currentInstrument.firstOrError())
            .flatMap { (balance, instrument) ->
                helper.binaryRequests.placeOrder(
                    balanceId = balance.balance.id,
                    instrumentType = instrumentType,
                    instrumentId = asset.instrumentId,
                    assetId = asset.assetId,
                    isBuy = isBuy,
                    count = quantity,
                    leverage = instrument.leverage.coerceAtLeast(1),
                    stopPrice = pendingPrice,
                    takeProfit = takeProfit,
                    stopLoss = stopLoss,
                    trailingStop = trailingStop
                )
            }
    }
}
