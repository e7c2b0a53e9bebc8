/*
 * Assembles the profile screen's component for a KycProfileFragment: the core component is reached
 * through the fragment's app context and wrapped as dependencies, and from these the auth manager
 * and KYC requests providers feed the view model factory.
 */
package com.quavenor.kyc.profile

import app.ApplicationProvider
import dagger.internal.InstanceFactory
import le.AppContextFactory
import ne.BackPressedHelper
import uw.KycProfileComponentImpl
import uw.KycProfileViewModelAssistedFactory
import uw.KycProfileViewModelFactory

interface KycProfileComponent {
    companion object {
        fun create(fragment: KycProfileFragment): KycProfileComponent {
            val deps = AppContextFactory.fromCoreComponent(
                ApplicationProvider.coreComponent(BackPressedHelper.appContext(fragment))
            )
            // The component graph is assembled by hand from the core dependencies
            val component = KycProfileComponentImpl()
            val authManagerProvider = KycProfileComponentImpl.AuthManagerProvider(deps)
            val kycRequestsProvider = KycProfileComponentImpl.KycRequestsProvider(deps)
            val viewModelFactory = KycProfileViewModelFactory(authManagerProvider, kycRequestsProvider)
            // InstanceFactory hands back this same assisted factory on every get, so all profile
            // view models built through the component share one factory object.
            component.viewModelFactory = InstanceFactory.create(KycProfileViewModelAssistedFactory(viewModelFactory))
            return component
        }
    }
}
