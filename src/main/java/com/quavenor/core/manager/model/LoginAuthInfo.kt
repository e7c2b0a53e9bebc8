/*
 * Parcelable login credentials with optional tokens, which AuthInfo always resolves to TWO_FA
 * verification.
 */
package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginAuthInfo(
    val identifier: Identifier,
    val password: String,
    val token: String?,
    val turnstileToken: String?
) : AuthInfo()
