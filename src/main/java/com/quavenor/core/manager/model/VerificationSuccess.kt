/*
 * Parcelable status holding only a lifetime, zero by default, with the message left null.
 */
package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class VerificationSuccess(
    override val ttlSeconds: Long = 0
) : VerificationStatus
