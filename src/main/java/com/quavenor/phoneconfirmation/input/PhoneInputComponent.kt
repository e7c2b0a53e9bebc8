/*
 * Builds the Dagger component for phone input from a fragment, wiring two dependency providers
 * taken from the application's core component and binding the confirmation mode into the graph.
 */
package com.quavenor.phoneconfirmation.input

import androidx.fragment.app.Fragment
import com.quavenor.phoneconfirmation.PhoneConfirmationMode
import le.AppContextFactory
import app.ApplicationProvider
import inputdeps.InputDependenciesProvider
import uiext.FragmentExtensions

interface PhoneInputComponent {

    companion object {

        fun create(fragment: Fragment, mode: PhoneConfirmationMode): PhoneInputComponent {
            // Both dependency components are derived from the fragment's core component
            val coreComponent = ApplicationProvider.from(FragmentExtensions.appContext(fragment))
            // Dagger's generated builder throws at build() if a required component dependency is
            // left unset, so both dependency setters must stay in this chain.
            return DaggerPhoneInputComponent
                .builder()
                .inputDependencies(InputDependenciesProvider.from(coreComponent))
                .coreDependencies(AppContextFactory.from(coreComponent))
                .mode(mode)
                .build()
        }
    }
}
