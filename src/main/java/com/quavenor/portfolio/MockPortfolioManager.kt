package com.quavenor.portfolio

import com.quavenor.core.microservices.trading.InvestTradingRequests
import com.quavenor.core.microservices.trading.response.asset.InvestAsset
import com.quavenor.core.microservices.trading.response.order.PlaceOrderResult
import io.reactivex.Single

/**
 * The invest trading of a session on a mock portfolio (`SessionStore.isMockPortfolio()`): nothing
 * goes to the server. The tree keeps no mock holdings, so there are never shares to sell.
 */
object MockPortfolioManager : InvestTradingRequests {
    override fun sell(asset: InvestAsset, quantity: Double): Single<PlaceOrderResult> =
        Single.error(IllegalStateException("The mock portfolio holds no ${asset.ticker} shares"))
}
