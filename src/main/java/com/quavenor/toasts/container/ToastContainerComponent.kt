/*
 * Exposes the toast container screen's view model through a ViewModelProvider.Factory and builds
 * its generated Dagger component by hand from the application component reached through the
 * fragment. Push and general component dependencies both come from that one application component
 * and are passed together into ToastContainerModule.
 */
package com.quavenor.toasts.container

import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.di.ViewComponent
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import f40.PushComponentProvider
import ne.BackPressedHelper
import ne.ViewModelFactoryAdapter
import unnamed.ToastContainerViewModel
import w50.ComponentDependenciesProvider
import x50.DaggerToastContainerComponent
import x50.ToastContainerModule
import x50.ToastContainerProvider

abstract class ToastContainerComponent : ViewComponent() {

    /**
     * Implemented by the generated component; viewModelFactory hands its result to
     * ViewModelProvider.
     */
    abstract fun getToastViewModel(): ToastContainerViewModel

    /** Makes the screen's view model from this graph. */
    fun viewModelFactory(): ViewModelProvider.Factory = ViewModelFactoryAdapter { getToastViewModel() }

    companion object {
        fun create(
            fragment: ToastContainerFragment
        ): ToastContainerComponent {
            // Wires the generated component from the application's dependencies
            val appComponent = ApplicationProvider.getAppComponent(BackPressedHelper.getApplication(fragment))
            val pushDependencies = PushComponentProvider.create(appComponent)
            val dependencies = ComponentDependenciesProvider.create(appComponent)
            val component = DaggerToastContainerComponent()
            val dependenciesProvider = DaggerToastContainerComponent.DependenciesProvider(dependencies)
            val pushProvider = DaggerToastContainerComponent.PushDependenciesProvider(pushDependencies)
            val module = ToastContainerModule(dependenciesProvider, pushProvider)
            // DoubleCheck memoizes the provider, so every getToastViewModel() call on this
            // component returns the same instance, created on first use.
            component.viewModelProvider = DoubleCheck.provider(ToastContainerProvider(module))
            return component
        }
    }
}
