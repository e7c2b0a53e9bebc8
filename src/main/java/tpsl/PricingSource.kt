package tpsl

import com.quavenor.asset.manager.QuotesManager
import com.quavenor.core.microservices.trading.response.order.OrderSide
import io.reactivex.Flowable

/** The price a TP/SL block measures its levels from: the asset's ask for a buy, its bid for a sell. */
class PricingSource(
    private val assetId: Int,
    private val orderSide: OrderSide,
    private val quotes: QuotesManager
) {
    fun price(): Flowable<Double> = quotes.observeQuotes(assetId)
        .map { if (orderSide == OrderSide.SELL) it.bid else it.ask }
}
