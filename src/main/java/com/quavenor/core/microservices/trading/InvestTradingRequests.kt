/*
 * Sells invest shares through three chained requests. It takes the first emission of the selected
 * balance from BalanceMediator, then finds the asset's invest instrument with
 * get-instruments-list, then places a market sell order with place-order-temp. Each step starts
 * only after the previous Single succeeds, so a failure at any step ends the chain with that error
 * and no order is sent.
 */
package com.quavenor.core.microservices.trading

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.microservices.trading.response.invest.InvestInstrumentsResult
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import io.reactivex.Single

/** The trading calls of invest deals; [Impl] sends them to the server (a mock portfolio may stand in). */
interface InvestTradingRequests {

    /** Sells [quantity] shares of [asset] held on the selected balance. */
    fun sell(asset: InvestAsset, quantity: Double): Single<PlaceOrderResult>

    object Impl : InvestTradingRequests {
        /** A market sell order of the asset's invest instrument on the selected balance. */
        override fun sell(asset: InvestAsset, quantity: Double): Single<PlaceOrderResult> =
            BalanceMediator.instance.observeSelectedBalance().firstOrError().flatMap { balance ->
                CoreServices.requests().create(InvestInstrumentsResult::class.java, "get-instruments-list").apply {
                    // The list is narrowed to the invest type and this asset. If no returned
                    // instrument has the asset's id, first() in the following map throws
                    // NoSuchElementException and the Single fails.
                    putParam(InstrumentType.INVEST_INSTRUMENT.serverValue, "type")
                    putParam(asset.assetId, "active_id")
                }.exec().map { result -> result.instruments.first { it.assetId == asset.assetId } }.flatMap { instrument ->
                    CoreServices.requests().create(PlaceOrderResult::class.java, "place-order-temp").apply {
                        version = "4.0"
                        backoffEnabled = false
                        // The balance captured by the outer flatMap supplies both the balance id
                        // and the order currency, so the order uses the balance that the chain
                        // started with.
                        putParam(balance.id, "user_balance_id")
                        putParam(InstrumentType.INVEST_INSTRUMENT.serverValue, "instrument_type")
                        putParam(instrument.instrumentId, "instrument_id")
                        putParam(asset.assetId, "instrument_active_id")
                        putParam("sell", "side")
                        putParam(com.quavenor.core.microservices.trading.response.order.OrderType.MARKET.serverValue, "type")
                        // The quantity is sent as given; it is not rounded to the asset's minQty
                        // or qtyStep here.
                        putParam(quantity, "count")
                        putParam(balance.currency.code, "currency")
                    }.exec()
                }
            }
    }
}
