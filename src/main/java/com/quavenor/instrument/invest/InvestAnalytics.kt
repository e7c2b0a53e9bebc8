package com.quavenor.instrument.invest

import com.google.gson.JsonObject
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator

/**
 * The invest panel's analytics: events with a value (1.0 on a real balance) and parameters
 * ([tracker]), events with parameters only ([eventLogger]), and the balance they describe.
 */
class InvestAnalytics(val balanceMediator: BalanceMediator = BalanceMediator.instance) {
    val tracker: InvestAnalytics get() = this
    val eventLogger: InvestAnalytics get() = this

    fun track(name: String, value: Double, params: JsonObject?) = CoreServices.analytics().trackDouble(name, value, params)

    fun trackEvent(name: String, value: Double, params: JsonObject?) = track(name, value, params)

    fun trackSimpleEvent(value: Double, name: String) = CoreServices.analytics().logEvent(value, name)

    fun logEvent(name: String, params: JsonObject?) = CoreServices.analytics().logEvent(params, name)
}
