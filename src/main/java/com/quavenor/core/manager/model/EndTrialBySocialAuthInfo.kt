/*
 * Ends a trial through a social provider. Its access token, nullable in CheckSocialAuthInfo, is
 * required here, and verification depends on the EMAIL or SMS method.
 */
package com.quavenor.core.manager.model

import com.quavenor.core.microservices.core.register.SocialTypeId
import kotlinx.parcelize.Parcelize

@Parcelize
data class EndTrialBySocialAuthInfo(
    val socialTypeId: SocialTypeId,
    val appKey: String,
    val accessToken: String,
    val isGdpr: Boolean,
    val countryId: Long?,
    val currencyISO: String?,
    val token: String?
) : AuthInfo()
