/*
 * Requests the user's trading volume from the user-activity microservice, taking the protocol
 * version from a lazily built Analytics client.
 */
package com.quavenor.core.microservices.useractivity

import com.quavenor.analytics.Analytics
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.useractivity.responses.TradingVolumeResponse
import io.reactivex.Single

object UserActivityRequests {
    @JvmField
    val client = lazy {
        Analytics(Analytics.Service.USER_ACTIVITY.serviceVersion)
    }

    /** The user's trading volume, from the user-activity service. */
    @JvmStatic
    fun requestTradingVolume(): Single<Double> =
        CoreServices.busRequests().create(TradingVolumeResponse::class.java, "get-user-trading-volume")
            .microservice(Analytics.Service.USER_ACTIVITY.serviceName)
            .setVersion(client.value.version)
            .build()
            .map { it.volume }
}
