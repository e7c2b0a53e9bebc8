package com.quavenor.welcome.captcha

import android.util.Log

/** The default captcha analytics: logs each event with the page it came from. */
object CaptchaAnalyticsImpl : CaptchaAnalytics {

    private const val TAG = "Captcha"

    override fun logError(source: CaptchaAnalytics.Source, errorCode: String) {
        Log.w(TAG, "error $errorCode on ${source.value}")
    }

    override fun logShown(source: CaptchaAnalytics.Source) {
        Log.i(TAG, "shown on ${source.value}")
    }

    override fun logHidden(source: CaptchaAnalytics.Source) {
        Log.i(TAG, "hidden on ${source.value}")
    }
}
