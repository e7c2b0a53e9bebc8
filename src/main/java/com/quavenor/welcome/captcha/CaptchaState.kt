/*
 * Holds the captcha's display state; the state also forwards every analytics call to its analytics
 * instance through delegation, so callers can log events from the state itself.
 */
package com.quavenor.welcome.captcha

data class CaptchaState(

    val siteKey: String,

    val isVisible: Boolean,

    val requiredFromServer: Boolean,

    private val analytics: CaptchaAnalytics,
) : CaptchaAnalytics by analytics {

    companion object {

        /**
         * Hidden state with an empty site key, logging through CaptchaAnalyticsImpl.
         */
        val EMPTY: CaptchaState = CaptchaState(
            siteKey = "",
            isVisible = false,
            requiredFromServer = false,
            analytics = CaptchaAnalyticsImpl,
        )

        /**
         * Always visible; requiredByServer is stored as requiredFromServer.
         */
        fun visible(siteKey: String, requiredByServer: Boolean, analytics: CaptchaAnalytics): CaptchaState {
            return CaptchaState(
                siteKey,
                isVisible = true,
                requiredFromServer = requiredByServer,
                analytics = analytics,
            )
        }
    }
}
