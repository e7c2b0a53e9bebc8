package com.quavenor.kyc.document.dvs.form

import ae0.c_2
import ae0.e_2
import ae0.i

import appcomponent.CoreComponents

import com.quavenor.core.NavigationFactory
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DVSRequests
import com.quavenor.kyc.document.dvs.requests.DVSRequestsFactory
import com.quavenor.kyc.selection.KycSelectionViewModel

import dvsform.DVSFormAnalytics
import dvsform.DVSFormAnalyticsFactory
import dvsform.DVSFormComponentImpl
import dvsform.DVSFormNavigation
import dvsform.DVSFormUseCase
import dvsform.DVSFormViewModelFactory
import dvsform.DVSSendingUseCaseFactory

import extensions.FragmentExtensions

import formparams.FormParamsFactory

import formusecase.DVSFormUseCaseFactory

import kycdeps.KycDependenciesProvider


import providers.ProviderWrapper
import disposables.DisposableUseCaseFactory

interface DVSFormComponent {

    companion object {
        fun create(fragment: IQFragment, params: DVSFormParams): DVSFormComponent {
            val coreComponent = CoreComponents.get(FragmentExtensions.app(fragment))
            val model = KycSelectionViewModel[fragment]
            val dependencies = KycDependenciesProvider.from(coreComponent)

            // The component's providers are wired by hand here.
            val component = DVSFormComponentImpl()
            component.disposableUseCaseProvider = c_2.b(DisposableUseCaseFactory.InstanceHolder.INSTANCE)
            val requestManager = DVSFormComponentImpl.RequestManagerProvider(dependencies)
            component.requestsProvider = c_2.b(DVSRequestsFactory(requestManager))
            val paramsInstance = e_2.a(params)
            component.paramsProvider = paramsInstance
            val formParamsFactory = FormParamsFactory(paramsInstance, 1)
            val cachedFormParams = ProviderWrapper(formParamsFactory)
            component.navigationProvider = c_2.b(NavigationFactory(cachedFormParams, 1))
            val analyticsSource = DVSFormComponentImpl.AnalyticsSourceProvider(dependencies)
            val analyticsProvider = c_2.b(DVSFormAnalyticsFactory(analyticsSource))
            component.analyticsProvider = analyticsProvider
            val requests: i<DVSRequests> = component.requestsProvider
            val paramsProvider = component.paramsProvider
            val navigation: i<DVSFormNavigation> = component.navigationProvider
            component.formUseCaseProvider =
                c_2.b(DVSFormUseCaseFactory(requests, paramsProvider, navigation, analyticsProvider))
            val modelInstance = e_2.a(model)
            val account = DVSFormComponentImpl.AccountProvider(dependencies)
            val commonProvider = DVSFormComponentImpl.CommonProviderSource(dependencies)
            val repo = DVSFormComponentImpl.RepoProvider(dependencies)
            val disposableUseCase: i<DisposableUseCase> = component.disposableUseCaseProvider
            val formUseCase: i<DVSFormUseCase> = component.formUseCaseProvider
            val analytics: i<DVSFormAnalytics> = component.analyticsProvider
            val sendingUseCase = DVSSendingUseCaseFactory(
                disposableUseCase,
                paramsProvider,
                requests,
                formUseCase,
                modelInstance,
                account,
                commonProvider,
                repo,
                navigation,
                analytics
            )
            component.viewModelFactoryProvider =
                DVSFormViewModelFactory(disposableUseCase, formUseCase, sendingUseCase, navigation)
            return component
        }
    }
}
