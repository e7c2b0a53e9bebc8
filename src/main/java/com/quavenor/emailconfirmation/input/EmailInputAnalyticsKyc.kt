/*
 * Reports the email-input screen's events for the KYC flow to IQAnalytics, and every event carries
 * the same "EmailInput" params.
 */
package com.quavenor.emailconfirmation.input

import com.quavenor.core.analytics.IQAnalytics

import analytics.DurationTracker

import oo.AnalyticsParams

import ro.EmailInputAnalytics

class EmailInputAnalyticsKyc(
    val analytics: IQAnalytics,
) : EmailInputAnalytics {

    override fun trackNextClick(trusted: Boolean) {
        // The trusted flag is sent as a number: true gives 1.0 and false gives 0.0.
        analytics.trackDoubleValue(
            name = "kyc_next",
            value = if (trusted) 1.0 else 0.0,
            params = AnalyticsParams.create("EmailInput")
        )
    }

    override fun trackScreenView(): DurationTracker {
        return analytics.buildJsonEvent(
            json = AnalyticsParams.create("EmailInput"),
            name = "kyc_new-screen"
        )
    }

    override fun trackFocusOnField() {
        // The measure value is always 12.0, whatever field gains focus.
        analytics.trackMeasure("kyc_focus-on-field", 12.0, AnalyticsParams.create("EmailInput"))
    }
}
