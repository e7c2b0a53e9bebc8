/*
 * Contract for setting an expiration time and observing its countdown status as a flow.
 */
package com.quavenor.phoneconfirmation.expirationUseCase

import kotlinx.coroutines.flow.Flow

interface ExpirationTimer {
    fun setExpirationTime(time: Long)
    fun getExpirationStatus(): Flow<ExpirationStatus>
}
