package com.quavenor.phoneconfirmation.expirationUseCase

// Emitted before any expiration time has been set
object ExpirationStatusInitial : ExpirationStatus()
