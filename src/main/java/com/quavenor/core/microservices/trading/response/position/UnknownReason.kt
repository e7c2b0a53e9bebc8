/*
 * A close reason that carries a raw server string, which defaults to "_unknown" when none is
 * given.
 */
package com.quavenor.core.microservices.trading.response.position

import kotlinx.parcelize.Parcelize

@Parcelize
data class UnknownReason(override val serverValue: String = "_unknown") : CloseReason(serverValue)
