package com.quavenor.kyc.document.dvs.failed_verification

import ae0.c_2
import ae0.e_2
import ae0.i

import appcomponent.CoreComponents

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DVSRequests
import com.quavenor.kyc.document.dvs.requests.DVSRequestsFactory
import com.quavenor.kyc.document.upload.DocumentParams
import com.quavenor.kyc.selection.KycSelectionViewModel
import com.quavenor.tpsl.isolated.vm.ViewModelFactoryProvider

import extensions.FragmentExtensions

import kycdeps.KycDependenciesProvider


import providers.ProviderWrapper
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
            component.requestsProvider = c_2.b(DVSRequestsFactory(requestManager))
            val paramsInstance = e_2.a(params)
            val paramsFactory = FailedVerificationParamsFactory(paramsInstance, 0)
            component.paramsProvider = ProviderWrapper(paramsFactory)
            val modelInstance = e_2.a(model)
            val commonProvider = FailedVerificationComponentImpl.CommonProviderSource(dependencies)
            val analyticsSource = FailedVerificationComponentImpl.AnalyticsSourceProvider(dependencies)
            val analytics = FailedVerificationAnalyticsFactory(analyticsSource)
            val requests: i<DVSRequests> = component.requestsProvider
            val cachedParams = component.paramsProvider
            component.viewModelFactoryProvider =
                ViewModelFactoryProvider(requests, cachedParams, modelInstance, commonProvider, analytics, 1)
            return component
        }
    }
}
