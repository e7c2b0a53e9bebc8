package com.quavenor.instrument.invest.usecase

import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentData
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsResult
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import io.reactivex.Single

/** The invest buy's commands: the asset's invest instrument and placing the buy order on it. */
interface InvestOrderRequests {

    /** The invest instrument of [assetId] (its first one). */
    fun getInstrument(assetId: Int): Single<InvestInstrumentData>

    /**
     * Buys [assetId]'s instrument [instrumentId] on balance [balanceId]: [qty] shares, or shares for
     * [amount] of the balance's currency (one of the two is given).
     */
    fun placeOrder(
        assetId: Int,
        instrumentId: String,
        instrumentType: InstrumentType,
        balanceId: Long,
        currencyCode: String?,
        qty: String?,
        amount: String?,
        tag: String?,
        accountMode: String?,
        orderType: String,
    ): Single<PlaceOrderResult>

    /** The commands over the app's bus. */
    object Bus : InvestOrderRequests {
        override fun getInstrument(assetId: Int): Single<InvestInstrumentData> =
            CoreServices.requests().create(InvestInstrumentsResult::class.java, "get-instruments-list").apply {
                putParam(InstrumentType.INVEST_INSTRUMENT.serverValue, "type")
                putParam(assetId, "active_id")
            }.exec().map { result -> result.instruments.first { it.assetId == assetId } }

        override fun placeOrder(
            assetId: Int,
            instrumentId: String,
            instrumentType: InstrumentType,
            balanceId: Long,
            currencyCode: String?,
            qty: String?,
            amount: String?,
            tag: String?,
            accountMode: String?,
            orderType: String,
        ): Single<PlaceOrderResult> =
            CoreServices.requests().create(PlaceOrderResult::class.java, "place-order-temp").apply {
                version = "4.0"
                backoffEnabled = false
                putParam(balanceId, "user_balance_id")
                putParam(instrumentType.serverValue, "instrument_type")
                putParam(instrumentId, "instrument_id")
                putParam(assetId, "instrument_active_id")
                putParam("buy", "side")
                putParam(orderType, "type")
                putParam(qty, "count")
                putParam(amount, "amount")
                putParam(currencyCode, "currency")
                putParam(tag, "tag")
                putParam(accountMode, "account_mode")
            }.exec()
    }
}
