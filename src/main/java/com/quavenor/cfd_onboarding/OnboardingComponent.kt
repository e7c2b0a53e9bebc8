/*
 * Gives composables an onboarding component scoped to a ViewModelStoreOwner and built by
 * ComponentFactory.
 */
package com.quavenor.cfd_onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.ApplicationProvider
import com.quavenor.core.di.ViewComponent
import onboarding.OnboardingState

abstract class OnboardingComponent : ViewComponent() {

    abstract val onboardingState: OnboardingState

    companion object {

        @Composable
        fun get(lifecycle: ViewModelStoreOwner): OnboardingComponent {
            // The store caches by class, so later calls with the same owner return the existing
            // component instead of building a new one.
            return ViewModelProvider(
                lifecycle.viewModelStore,
                ComponentFactory(ApplicationProvider.provide(LocalContext.current))
            )[OnboardingComponent::class.java]
        }
    }
}
