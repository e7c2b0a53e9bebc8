/*
 * Parcelable verification status carrying an optional message and a lifetime in seconds.
 */
package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class ValidationError(
    override val message: String?,
    override val ttlSeconds: Long
) : VerificationStatus
