package com.quavenor.core.microservices.marginalportfolio

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.marginalportfolio.response.MarginalBalance
import connection.CancelErrorHandler
import io.reactivex.Flowable
import io.reactivex.Single

/** The marginal-portfolio service: the margin balance of a user balance and its changes. */
interface MarginalPortfolioRequests {

    /** get-marginal-balance, then every balance-changed event of that balance. */
    fun getMarginalBalance(userBalanceId: Long): Flowable<MarginalBalance>

    companion object : MarginalPortfolioRequests {

        private const val SERVICE = "marginal-portfolio"

        override fun getMarginalBalance(userBalanceId: Long): Flowable<MarginalBalance> =
            CoreServices.requests().create(MarginalBalance::class.java, "get-marginal-balance")
                .version("1.0")
                .param(userBalanceId, "user_balance_id")
                .exec()
                .toFlowable()
                .concatWith(
                    CoreServices.events().create(MarginalBalance::class.java, "balance-changed")
                        .microservice(SERVICE)
                        .version("1.0")
                        .filter { it.id == userBalanceId }
                        .build()
                )

        /** Asks the service to send balance-changed events of [userBalanceId] (the subscription lapses, so callers repeat it). */
        @JvmStatic
        fun subscribeBalanceChanged(userBalanceId: Long): Single<Unit> =
            CoreServices.requests().create("subscribe-balance-changed", CancelErrorHandler)
                .microservice(SERVICE)
                .version("1.0")
                .param(userBalanceId, "user_balance_id")
                .exec()
    }
}
