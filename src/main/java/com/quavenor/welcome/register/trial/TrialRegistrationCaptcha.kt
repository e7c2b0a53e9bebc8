package com.quavenor.welcome.register.trial

import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.welcome.captcha.CaptchaAnalytics
import com.quavenor.welcome.captcha.CaptchaState
import com.quavenor.welcome.captcha.CloudflareCaptchaView
import com.quavenor.welcome.captcha.TokenState
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.model.TrialAuthInfo

/*
 * The trial form was written against another version of the captcha state and view; these give
 * it their names over this version's CaptchaState (site key, visibility) and CloudflareCaptchaView.
 */

/** The captcha is to be shown. */
internal val CaptchaState.isEnabled: Boolean get() = isVisible

/** What the widget loads: the site key. */
internal val CaptchaState.config: String get() = siteKey

/** The server asked for the captcha, so the form points at it. */
internal val CaptchaState.needsHighlight: Boolean get() = requiredFromServer

/** The captcha is shown on [source]'s page. */
internal fun CaptchaState.setSource(source: CaptchaAnalytics.Source) = logShown(source)

internal fun CloudflareCaptchaView.load(siteKey: String) = loadCaptcha(siteKey)

/** The widget's token, empty until the widget has passed. */
internal val CloudflareCaptchaView.tokenSubject: TokenState
    get() = getCaptchaToken()?.let { TokenState.Value(it) } ?: TokenState.Empty

internal val CloudflareCaptchaView.captchaToken: String? get() = getCaptchaToken()

internal fun Country.id(): Long = id

/** A trial account: the auth manager's anonymous registration. */
internal fun IAuthManager.registerTrial(authInfo: TrialAuthInfo) = anonymRegister(authInfo)
