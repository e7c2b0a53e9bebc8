/*
 * Closed set of states that the expiration timer emits to its collectors.
 */
package com.quavenor.phoneconfirmation.expirationUseCase

sealed class ExpirationStatus
