package com.quavenor.core.microservices.useractivity

import com.quavenor.analytics.Analytics

object UserActivityRequests {
    /**
     * The Analytics client is built on first access, not at class load.
     */
    @JvmField
    val client = lazy {
        Analytics(Analytics.Service.USER_ACTIVITY.serviceVersion)
    }
}
