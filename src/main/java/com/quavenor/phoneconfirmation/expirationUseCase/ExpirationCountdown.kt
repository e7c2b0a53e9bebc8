/*
 * Status carrying the formatted remaining-time text while a countdown runs.
 */
package com.quavenor.phoneconfirmation.expirationUseCase

class ExpirationCountdown(val text: String) : ExpirationStatus()
