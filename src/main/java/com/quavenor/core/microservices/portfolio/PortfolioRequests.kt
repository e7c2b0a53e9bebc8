package com.quavenor.core.microservices.portfolio

import io.reactivex.Single

/** The portfolio service as the margin switch reaches it: [instance]'s [api] answers whether a balance holds positions or orders. */
class PortfolioRequests private constructor(requests: IPortfolioRequests) {

    val api: Api = Api(requests)

    class Api(private val requests: IPortfolioRequests) {
        /** Whether the balance has open positions. */
        fun hasPositions(userBalanceId: Long): Single<Boolean> = requests.hasPositions(userBalanceId)

        /** Whether the balance has pending (deferred) orders. */
        fun hasOrders(userBalanceId: Long): Single<Boolean> = requests.hasDeferredOrders(userBalanceId)
    }

    companion object {
        @JvmStatic
        val instance: PortfolioRequests by lazy { PortfolioRequests(requests.PortfolioRequests) }
    }
}
