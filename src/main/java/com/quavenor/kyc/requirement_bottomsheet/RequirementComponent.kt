/*
 * Builds the requirement bottom sheet's component by hand from a fragment and its params. App
 * contexts are resolved from the fragment's application. The params are wrapped in an instance
 * factory and a double-checked provider. These, together with the domain and module dependency
 * providers, feed the view model provider that is stored on the component.
 */
package com.quavenor.kyc.requirement_bottomsheet

import com.quavenor.core.ParamsFactory
import androidx.fragment.app.Fragment
import com.quavenor.deposit.dark.cashout.domain.DomainProvider
import com.quavenor.instrument.binary.presentation.navigation.RequirementModule
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import gx.RequirementComponentImpl
import le.AppContexts
import ne.requireApp

internal interface RequirementComponent {
    companion object {
        // Builds the component and wires its provider chain by hand.
        fun create(fragment: Fragment, params: RequirementParams): RequirementComponent {
            val appContext = AppContexts.from(ApplicationProvider.get(fragment.requireApp()))
            val component = RequirementComponentImpl()
            val paramsHolder = InstanceFactory.create(params)
            val paramsFactory = ParamsFactory(paramsHolder, 1)
            // DoubleCheck.provider memoizes the factory, so every consumer shares one
            // params-derived instance.
            val paramsProvider = DoubleCheck.provider(paramsFactory)
            val domainDeps = RequirementComponentImpl.DomainDepsProvider(appContext)
            val domainProvider = DomainProvider(domainDeps, 1)
            val moduleDeps = RequirementComponentImpl.ModuleDepsProvider(appContext)
            component.viewModelProvider = RequirementModule(paramsProvider, domainProvider, moduleDeps, paramsHolder, 1)
            return component
        }
    }
}
