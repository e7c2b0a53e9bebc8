package buyhelper

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.instrument.confirmation.BuyHelperImpl
import com.quavenor.instruments.DigitalOrFxOption
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Buys a digital or FX option from one snapshot: an order on the call or put instrument of the
 * selected strike, for the amount. Fails when no strike is selected. A success counts towards the
 * first demo deal.
 */
class BuyDigitalOrFxMapper(
    private val helper: BuyHelperImpl,
    private val isCall: Boolean
) : Function<Triple<DigitalOrFxOption, BalanceData, Double>, SingleSource<PlaceOrderResult>> {

    override fun apply(snapshot: Triple<DigitalOrFxOption, BalanceData, Double>): SingleSource<PlaceOrderResult> {
        val (instrument, balance, amount) = snapshot
        val strike = instrument.selectedStrike
            ?: return Single.error(IllegalStateException("No strike selected for ${instrument.assetId}"))
        return helper.binaryRequests.placeOrder(
            balanceId = balance.balance.id,
            instrumentType = instrument.type,
            instrumentId = if (isCall) strike.up.id else strike.down.id,
            assetId = instrument.assetId,
            isBuy = true,
            count = amount,
            leverage = 1,
            stopPrice = null,
            takeProfit = null,
            stopLoss = null,
            trailingStop = null
        ).doOnSuccess { helper.analytics.reportFirstDemoDeal() }
    }
}
