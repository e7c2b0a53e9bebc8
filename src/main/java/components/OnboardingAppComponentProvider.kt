package components

import app.AppComponent
import app.component
import com.quavenor.interface_onboarding.di.InterfaceOnboardingAppComponent
import le.AppContextFactory
import popups.PopupsDependenciesProvider

/** The interface onboarding's app graph, built once per app component and kept there. */
object OnboardingAppComponentProvider {
    fun get(app: AppComponent): InterfaceOnboardingAppComponent = app.component {
        InterfaceOnboardingAppComponent.get(AppContextFactory.get(app), PopupsDependenciesProvider.get(app))
    }
}
