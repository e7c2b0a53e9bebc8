/*
 * Status emitted once the remaining time reaches zero and the countdown ends.
 */
package com.quavenor.phoneconfirmation.expirationUseCase

object ExpirationStatusNone : ExpirationStatus()
