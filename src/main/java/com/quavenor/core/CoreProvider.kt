package com.quavenor.core

import android.app.Application
import com.quavenor.core.connect.compat.BusRequestFactory

/** The core's services as the fee repository reaches them: the application and the bus requests. */
object CoreProvider {
    @JvmStatic
    fun app(): Application = CoreServices.application()

    @JvmStatic
    fun requestManager(): BusRequestFactory = CoreServices.requests()
}
