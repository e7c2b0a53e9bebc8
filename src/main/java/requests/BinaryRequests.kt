package requests

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.Direction
import com.quavenor.core.data.requests.BinaryOptionsRequestsImpl
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.OpenOptionResult
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import com.quavenor.core.microservices.trading.response.position.TPSLLevel
import com.quavenor.option_pending_orders.common.data.models.OptionPendingOrderResponse
import io.reactivex.Single

/** The deal commands the buy helper sends: options, orders and pending options. */
interface BinaryRequests {

    /** Opens a binary, turbo or blitz option; [expiredSec] is the expiration moment in seconds. */
    fun openOption(
        balanceId: Long,
        assetId: Int,
        instrumentType: InstrumentType,
        isCall: Boolean,
        amount: Double,
        expiredSec: Long,
        expirationSizeSec: Long,
        profitPercent: Int,
    ): Single<OpenOptionResult>

    /**
     * Places an order on an instrument: a digital or FX option (its strike's instrument, [count]
     * is the amount), or a margin deal ([count] is the quantity). With [stopPrice] it is a pending
     * (stop) order, else a market one.
     */
    fun placeOrder(
        balanceId: Long,
        instrumentType: InstrumentType,
        instrumentId: String,
        assetId: Int,
        isBuy: Boolean,
        count: Double,
        leverage: Int,
        stopPrice: Double?,
        takeProfit: TPSLLevel?,
        stopLoss: TPSLLevel?,
        trailingStop: Double?,
    ): Single<PlaceOrderResult>

    /**
     * Queues an option that opens when its expiration comes: [expirationSizeMs] long, the queue
     * ending at [expireAtMs].
     */
    fun placePendingOption(
        balanceId: Long,
        assetId: Int,
        instrumentType: InstrumentType,
        isCall: Boolean,
        amount: Double,
        expirationSizeMs: Long,
        expireAtMs: Long,
    ): Single<OptionPendingOrderResponse>

    /** The commands over the app's bus. */
    object Bus : BinaryRequests {

        override fun openOption(
            balanceId: Long,
            assetId: Int,
            instrumentType: InstrumentType,
            isCall: Boolean,
            amount: Double,
            expiredSec: Long,
            expirationSizeSec: Long,
            profitPercent: Int,
        ): Single<OpenOptionResult> =
            // the core's option requests; the tracked rate is not known here
            BinaryOptionsRequestsImpl(false).openOption(
                balanceId, assetId, instrumentType, expiredSec, amount, if (isCall) Direction.CALL else Direction.PUT,
                profitPercent, amount, 0.0, CoreServices.time().currentTime()
            )

        override fun placeOrder(
            balanceId: Long,
            instrumentType: InstrumentType,
            instrumentId: String,
            assetId: Int,
            isBuy: Boolean,
            count: Double,
            leverage: Int,
            stopPrice: Double?,
            takeProfit: TPSLLevel?,
            stopLoss: TPSLLevel?,
            trailingStop: Double?,
        ): Single<PlaceOrderResult> =
            CoreServices.requests().create(PlaceOrderResult::class.java, "place-order-temp").apply {
                version = "4.0"
                backoffEnabled = false
                putParam(balanceId, "user_balance_id")
                putParam(instrumentType.serverValue, "instrument_type")
                putParam(instrumentId, "instrument_id")
                putParam(assetId, "instrument_active_id")
                putParam(if (isBuy) "buy" else "sell", "side")
                putParam(if (stopPrice == null) "market" else "stop", "type")
                putParam(count, "count")
                putParam(leverage.toString(), "leverage")
                putParam(stopPrice, "stop_price")
                putParam(takeProfit, "take_profit")
                putParam(stopLoss, "stop_loss")
                putParam(trailingStop != null, "use_trail_stop")
                putParam(trailingStop, "trail_stop_distance")
            }.exec()

        override fun placePendingOption(
            balanceId: Long,
            assetId: Int,
            instrumentType: InstrumentType,
            isCall: Boolean,
            amount: Double,
            expirationSizeMs: Long,
            expireAtMs: Long,
        ): Single<OptionPendingOrderResponse> =
            CoreServices.requests().create(OptionPendingOrderResponse::class.java, "create-option-pending-order").apply {
                backoffEnabled = false
                putParam(balanceId, "user_balance_id")
                putParam(assetId, "active_id")
                putParam(instrumentType.serverValue, "instrument_type")
                putParam(if (isCall) "call" else "put", "direction")
                putParam(amount, "amount")
                putParam(expirationSizeMs, "expiration_size")
                putParam(expireAtMs, "expire_at")
            }.exec()
    }
}
