/*
 * Builds the captcha state stream. Each time network availability reports true, it restarts a
 * combined stream of the request trigger, the feature flag and a site-key fetch. An error ends the
 * stream with the empty state, and repeated equal states are dropped.
 */
package com.quavenor.welcome.captcha

import com.quavenor.core.microservices.core.CoreRequests
import com.quavenor.core.rx.backoff.withBackoff
import features.CaptchaFeatures
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import network.NetworkAvailability

class CaptchaUseCase(

    private val coreRequests: CoreRequests,

    private val features: CaptchaFeatures,

    private val analytics: CaptchaAnalytics,

    private val networkAvailability: NetworkAvailability,
) {

    /**
     * Setting this to true shows the captcha even when the feature flag is off, and its value
     * becomes requiredFromServer.
     */
    val requestTrigger = MutableStateFlow(false)

    operator fun invoke(): Flow<CaptchaState> {
        return networkAvailability.observeAvailability()
            .filter { it }
            .transformLatest { emitAll(stateStream()) }
            .catch { emit(CaptchaState.EMPTY) }
            .distinctUntilChanged()
    }

    private fun stateStream(): Flow<CaptchaState> {
        return combine(
            requestTrigger,
            features.captchaEnabled,
            flow {
                // combine emits nothing until this fetch returns, so no state appears before the
                // key arrives.
                val siteKey = coreRequests.getCaptchaSiteKey()
                emit(siteKey)
            },
        ) { required, featureEnabled, siteKey ->
            // Captcha is shown when it is required or enabled and a site key is available
            if ((required || featureEnabled) && siteKey != null) {
                CaptchaState.visible(siteKey, required, analytics)
            } else {
                CaptchaState.EMPTY
            }
        }
            .withBackoff()
    }
}
