/*
 * Parcelable data for ending a trial with an identifier and password, verified by the chosen EMAIL
 * or SMS method.
 */
package com.quavenor.core.manager.model

import kotlinx.parcelize.Parcelize

@Parcelize
data class EndTrialAuthInfo(
    val identifier: Identifier,
    val password: String,
    val isGdpr: Boolean,
    val countryId: Long?,
    val currencyISO: String?,
    val token: String?
) : AuthInfo()
