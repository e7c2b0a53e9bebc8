package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

/**
 * A verification the server refused for a reason the app has no screen for; [isTokenError] marks a
 * bad or expired verification token.
 */
@Parcelize
data class VerificationUnknownError(
    override val message: String?,
    override val ttlSeconds: Long,
    val isTokenError: Boolean
) : VerificationStatus
