/*
 * Parcelable data for a social login check (provider type, user id, app key and nullable tokens),
 * which AuthInfo resolves to TWO_FA verification.
 */
package com.quavenor.core.manager.model

import com.quavenor.core.microservices.core.register.SocialTypeId
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckSocialAuthInfo(
    val socialTypeId: SocialTypeId,
    val userSocialId: String,
    val appKey: String,
    val accessToken: String?,
    val token: String?
) : AuthInfo()
