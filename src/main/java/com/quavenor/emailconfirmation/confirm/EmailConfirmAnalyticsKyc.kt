/*
 * Sends email confirmation analytics to `IQAnalytics`. Screen-open and next events carry the
 * `EmailConfirmation` feature params as JSON, while code requests are recorded as a plain named
 * occurrence.
 */
package com.quavenor.emailconfirmation.confirm

import analytics.DurationTracker
import analyticsevents.CalculatorUseCase
import com.quavenor.core.analytics.IQAnalytics
import emailconfirm.EmailConfirmAnalytics

class EmailConfirmAnalyticsKyc(
    private val analytics: IQAnalytics
) : EmailConfirmAnalytics {

    override fun provideAnalytics(): IQAnalytics {
        return analytics
    }

    /**
     * Rather than tracking at once, this returns the built `DurationTracker` to the caller.
     */
    override fun trackNewScreen(): DurationTracker {
        val params = CalculatorUseCase.featureParams(FEATURE)
        return analytics.buildJsonEvent(params, "kyc_new-screen")
    }

    override fun trackNext() {
        val params = CalculatorUseCase.featureParams(FEATURE)
        analytics.trackJsonEvent(params, "kyc_next")
    }

    override fun trackRequestEmailCode() {
        analytics.trackOccurrence("kyc_request-email-code")
    }

    private companion object {
        const val FEATURE = "EmailConfirmation"
    }
}
