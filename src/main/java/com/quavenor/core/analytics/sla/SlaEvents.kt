package com.quavenor.core.analytics.sla

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices

/** Service-level events (a position created, a deal closed ...), sent with the app's analytics. */
object SlaEvents {

    /** Sends one SLA event: its name, value, params and flag. */
    fun interface Tracker {
        fun track(eventName: String, value: Double, params: JsonObject?, flag: Boolean)
    }

    @JvmStatic
    var tracker: Tracker = Tracker { eventName, value, params, flag ->
        CoreServices.analytics().trackEvent(eventName, value, params, flag)
    }
}
