/*
 * Builds the component by hand, giving one shared overlay manager provider to both the component
 * and the view model factory.
 */
package com.quavenor.overlay

import com.quavenor.core.CoreDependencyProvider
import dagger.internal.DoubleCheck
import javax.inject.Provider

interface OverlayComponent : TabsRestartLambda {
    val viewModel: Provider<OverlayViewModel>

    companion object {
        fun create(): OverlayComponent {
            val module = OverlayModule()
            val component = DaggerOverlayComponent()
            // DoubleCheck creates the manager once and returns that same instance on later calls,
            // so both users share it.
            val overlayManager = DoubleCheck.provider(OverlayManagerFactory.InstanceHolder.INSTANCE)
            component.overlayManagerProvider = overlayManager
            component.viewModelProvider = OverlayViewModelFactory(
                overlayManager,
                CoreDependencyProvider(),
                OverlayModuleProvider(module, 0)
            )
            return component
        }
    }
}
