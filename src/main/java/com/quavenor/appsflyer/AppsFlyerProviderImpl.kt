/*
 * Forwards currency and deposit events to the AppsFlyerLib singleton and logs each deposit under
 * the class name tag.
 */
package com.quavenor.appsflyer

import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AppsFlyerLib
import com.quavenor.core.CoreServices
import jd.CalculatorUseCase
import logging.Logger

class AppsFlyerProviderImpl : CalculatorUseCase {
    companion object {
        private val TAG = AppsFlyerProviderImpl::class.simpleName
    }

    override fun setCurrency(currency: String) {
        AppsFlyerLib.getInstance().setCurrencyCode(currency)
    }

    /**
     * The possibly null value goes under both REVENUE and PARAM_1, beside the currency, in an
     * event named "deposit" that is logged with the app context from CoreServices.
     */
    override fun trackDeposit(value: Double?, currency: String) {
        val events = mapOf(
            AFInAppEventParameterName.REVENUE to value,
            AFInAppEventParameterName.CURRENCY to currency,
            AFInAppEventParameterName.PARAM_1 to value
        )

        val eventName = "deposit"

        AppsFlyerLib.getInstance().logEvent(CoreServices.getAppContext(), eventName, events)
        Logger.logWithTag(TAG, "AppsFlyer track: $eventName, values: $events")
    }
}
