/*
 * Declares captcha analytics events (errors, shown, hidden), each tagged with the page that raised
 * them.
 */
package com.quavenor.welcome.captcha

interface CaptchaAnalytics {

    fun logError(source: Source, errorCode: String)

    fun logShown(source: Source)

    fun logHidden(source: Source)

    enum class Source(val value: String) {

        LOGIN_PAGE("login_page"),

        REGISTRATION_PAGE("registration_page"),

        PREVIEW_APP_PAGE("preview_app_page"),
    }
}
