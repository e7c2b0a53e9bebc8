/*
 * Builds the dependency graph for the two-factor confirmation screen by hand. It takes the core
 * and push dependency sets from the application and wraps each manager in a provider on a
 * generated component. The verify method and enable flag become fixed-value providers, and all of
 * these feed the view model factory.
 */
package com.quavenor.security.twofactor.confirm

import androidx.fragment.app.Fragment
import com.quavenor.core.microservices.auth.response.VerifyMethod
import app.AppComponent
import dagger.internal.InstanceFactory
import f40.PushComponentBase
import le.AppContextFactory
import ne.ctx
import w40.DaggerTwoFactorConfirmComponent
import w40.TwoFactorConfirmViewModelFactory

abstract class TwoFactorConfirmComponent {
    companion object {
        fun create(
            fragment: Fragment,
            type: VerifyMethod,
            isEnable: Boolean
        ): TwoFactorConfirmComponent {
            // The application context must implement AppComponent, or this cast throws
            // ClassCastException.
            val app = fragment.ctx.applicationContext as AppComponent
            val pushDependencies = PushComponentBase.get(app)
            val coreDependencies = AppContextFactory.get(app)
            // Wires the component's providers by hand from the core and push dependencies
            val component = DaggerTwoFactorConfirmComponent()
            component.authManagerProvider = DaggerTwoFactorConfirmComponent.AuthManagerProvider(coreDependencies)
            component.pushManagerProvider = DaggerTwoFactorConfirmComponent.PushManagerProvider(pushDependencies)
            component.timeManagerProvider = DaggerTwoFactorConfirmComponent.TimeManagerProvider(coreDependencies)
            component.authRequestsProvider = DaggerTwoFactorConfirmComponent.AuthRequestsProvider(coreDependencies)
            component.typeProvider = InstanceFactory.create(type)
            // This provider is kept only locally, so the enable flag reaches the component solely
            // through the view model factory.
            val enabledProvider = InstanceFactory.create(isEnable)
            // The factory takes the providers the component holds at this moment, so all four
            // manager providers and typeProvider must be assigned before this line.
            component.viewModelFactory = TwoFactorConfirmViewModelFactory(
                component.authManagerProvider,
                component.pushManagerProvider,
                component.timeManagerProvider,
                component.authRequestsProvider,
                component.typeProvider,
                enabledProvider
            )
            return component
        }
    }
}
