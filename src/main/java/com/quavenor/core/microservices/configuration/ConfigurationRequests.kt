package com.quavenor.core.microservices.configuration

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.configuration.response.Active
import com.quavenor.core.microservices.configuration.response.ActivesResponse
import io.reactivex.Single

/** The configuration service's lists. */
object ConfigurationRequests {

    /** get-actives: every asset the configuration knows, with its settings. */
    @JvmStatic
    fun getActiveList(): Single<List<Active>> =
        CoreServices.requests().create(ActivesResponse::class.java, "get-actives")
            .exec()
            .map { it.actives }
}
