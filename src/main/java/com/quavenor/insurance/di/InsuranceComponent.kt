/*
 * Builds an insurance component for a Context by resolving application-wide core, platform and
 * insurance dependencies and wrapping them in providers. The requests provider combines the
 * platform-backed instance provider with the insurance and core providers and a data adapter. The
 * call/put delegate factory draws on the insurance dependencies alone. Each call to get assembles
 * a new component and sets both of its fields before returning it.
 */
package com.quavenor.insurance.di

import android.content.Context
import app.ApplicationProvider
import com.quavenor.insurance.data.InsuranceDataAdapter
import com.quavenor.insurance.ui.call_put_delegate.CallPutDelegateFactory
import le.AppContextFactory
import factories.InstanceProvider
import platform.ContextProvider
import requests.InsuranceRequestsProvider
import wiring.InsuranceComponentImpl
import wiring.InsuranceDependenciesProvider

abstract class InsuranceComponent {
    companion object {
        fun get(ctx: Context): InsuranceComponent {
            // Every lookup below is keyed on the application resolved from ctx, not on ctx itself.
            val application = ApplicationProvider.get(ctx)
            val coreDependencies = AppContextFactory.get(application)
            val platformDependencies = ContextProvider.get(application)
            val insuranceDependencies = InsuranceDependenciesProvider.get(application)
            AppContextFactory.get(application)
            // Wires the component's providers from the application-level dependencies
            val component = InsuranceComponentImpl()
            val platformProvider = InsuranceComponentImpl.PlatformProvider(platformDependencies)
            val instanceProvider = InstanceProvider(platformProvider, 2)
            val scopedInstanceProvider = xh.e_2(instanceProvider)
            val insuranceProvider = InsuranceComponentImpl.InsuranceDependencyProvider(insuranceDependencies)
            val coreProvider = InsuranceComponentImpl.CoreDependencyProvider(coreDependencies)
            // Core dependencies are wrapped a second time here, solely for the data adapter.
            val dataAdapterDependencyProvider = InsuranceComponentImpl.DataAdapterDependencyProvider(coreDependencies)
            val dataAdapter = InsuranceDataAdapter(dataAdapterDependencyProvider, 0)
            // Must come after every provider it takes has been built.
            component.requestsProvider =
                InsuranceRequestsProvider(scopedInstanceProvider, insuranceProvider, coreProvider, dataAdapter, 1)
            val callPutProvider = InsuranceComponentImpl.CallPutDependencyProvider(insuranceDependencies)
            component.callPutDelegateFactory = CallPutDelegateFactory(callPutProvider)
            return component
        }
    }
}
