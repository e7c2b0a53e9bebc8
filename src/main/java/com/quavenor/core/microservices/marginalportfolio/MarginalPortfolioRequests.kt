package com.quavenor.core.microservices.marginalportfolio

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import io.reactivex.Single

/** Requests of the margin portfolio service. */
object MarginalPortfolioRequests {

    /**
     * Asks the service to send "balance-changed" for the balance [balanceId]; the subscription
     * lapses unless it is sent again.
     */
    @JvmStatic
    fun subscribeBalanceChanged(balanceId: Long): Single<JsonObject> =
        CoreServices.requests().create(JsonObject::class.java, "subscribe-balance-changed")
            .microservice("marginal-portfolio")
            .putParam(balanceId, "user_balance_id")
            .build()
}
