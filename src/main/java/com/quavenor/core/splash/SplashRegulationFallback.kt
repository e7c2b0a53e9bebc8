package com.quavenor.core.splash

import app.shared.core.data.regulation.RegulationStore
import app.shared.core.splash.SplashViewModel

/**
 * The throwable is not inspected; every error gets the same cached fallback.
 */
class SplashRegulationFallback(private val viewModel: SplashViewModel) : (Throwable) -> Boolean {
    override fun invoke(it: Throwable): Boolean {
        // Falls back to the stored regulation flag, false when none is stored
        return RegulationStore.cachedRegulation() ?: false
    }
}
