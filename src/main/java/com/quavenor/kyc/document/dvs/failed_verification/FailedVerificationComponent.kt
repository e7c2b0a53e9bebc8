/*
 * Builds a FailedVerificationComponent for a fragment from the app's core component, the shared
 * KYC selection view model and the KYC dependencies, by assigning providers onto a
 * FailedVerificationComponentImpl. The requests and params providers are cached with DoubleCheck.
 * The view model factory provider is then built from those same cached providers, so they must be
 * assigned before it.
 */
package com.quavenor.kyc.document.dvs.failed_verification

import javax.inject.Provider

import appcomponent.CoreComponents

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.dvs.requests.DvsRequestsFactory
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.tpsl.isolated.vm.ViewModelFactoryProvider

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import extensions.FragmentExtensions

import kycdeps.KycDependenciesProvider


import verificationdi.FailedVerificationAnalyticsFactory
import verificationdi.FailedVerificationComponentImpl
import verificationdi.FailedVerificationParamsFactory

interface FailedVerificationComponent {

    companion object {
        fun create(fragment: IQFragment, params: DocumentParams): FailedVerificationComponent {
            val coreComponent = CoreComponents.get(FragmentExtensions.app(fragment))
            val model = KycSelectionViewModel[fragment]
            val dependencies = KycDependenciesProvider.from(coreComponent)

            // The component's providers are wired by hand here.
            val component = FailedVerificationComponentImpl()
            val requestManager = FailedVerificationComponentImpl.RequestManagerProvider(dependencies)
            component.requestsProvider = DoubleCheck.provider(DvsRequestsFactory(requestManager))
            // InstanceFactory returns this same params object on every get, and the DoubleCheck
            // below caches whatever the params factory derives from it.
            val paramsInstance = InstanceFactory.create(params)
            val paramsFactory = FailedVerificationParamsFactory(paramsInstance, 0)
            component.paramsProvider = DoubleCheck.provider(paramsFactory)
            val modelInstance = InstanceFactory.create(model)
            val commonProvider = FailedVerificationComponentImpl.CommonProviderSource(dependencies)
            val analyticsSource = FailedVerificationComponentImpl.AnalyticsSourceProvider(dependencies)
            val analytics = FailedVerificationAnalyticsFactory(analyticsSource)
            // These reads return the providers assigned just above, so the view model factory
            // shares the component's cached requests and params rather than building its own.
            val requests: Provider<DvsRequests> = component.requestsProvider
            val cachedParams = component.paramsProvider
            component.viewModelFactoryProvider =
                ViewModelFactoryProvider(requests, cachedParams, modelInstance, commonProvider, analytics, 1)
            return component
        }
    }
}
