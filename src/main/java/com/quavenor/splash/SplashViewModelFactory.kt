/*
 * Builds SplashViewModel by pulling its four dependencies from the splash component's core
 * dependencies, checking two of them for null before construction.
 */
package com.quavenor.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.splash.di.SplashComponent
import dagger.internal.Preconditions
import n50.SplashComponentImpl
import ne.backPressedHandler

class SplashViewModelFactory(private val fragment: SplashFragment) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast to SplashComponentImpl exposes coreDependencies; any other component
        // implementation fails here with ClassCastException.
        val component = SplashComponent.get(fragment.backPressedHandler()) as SplashComponentImpl
        val dependencies = component.coreDependencies
        val networkManager = dependencies.networkManager()
        val poweredByBadgeUseCase = dependencies.poweredByBadgeUseCase()
        // Throws if the provider returned null, before the value can reach the view model.
        Preconditions.checkNotNullFromComponent(poweredByBadgeUseCase)
        val config = dependencies.config()
        val features = dependencies.features()
        Preconditions.checkNotNullFromComponent(features)
        // Unchecked cast assumes modelClass is SplashViewModel, as requested by
        // SplashViewModel.get.
        return SplashViewModel(
            networkManager,
            poweredByBadgeUseCase,
            config,
            features
        ) as T
    }
}
