/*
 * Parcelable input for a password change, verified as RECOVER, with an optional token.
 */
package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangePasswordAuthInfo(
    val password: String,
    val confirmation: String,
    val token: String?
) : AuthInfo()
