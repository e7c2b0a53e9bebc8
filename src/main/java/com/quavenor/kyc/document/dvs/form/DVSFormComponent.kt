/*
 * Builds a DVSFormComponent for a fragment from the app's core component, the shared KYC selection
 * view model and the KYC dependencies, assigning each provider on a DVSFormComponentImpl in
 * dependency order. Requests, navigation, analytics, the disposable use case and the form use case
 * are cached with DoubleCheck, so every consumer in this component gets one instance of each. The
 * sending use case factory and the view model factory come last because they take providers stored
 * earlier.
 */
package com.quavenor.kyc.document.dvs.form

import javax.inject.Provider

import appcomponent.CoreComponents

import com.quavenor.core.NavigationFactory
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.dvs.requests.DvsRequestsFactory
import com.quavenor.kyc.selection.KycSelectionViewModel

import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dvsform.DVSFormAnalytics
import dvsform.DVSFormAnalyticsFactory
import dvsform.DVSFormComponentImpl
import dvsform.DVSFormNavigation
import dvsform.DVSFormUseCase
import dvsform.DVSFormViewModelFactory
import dvsform.DVSSendingUseCaseFactory

import extensions.FragmentExtensions

import providers.SwitchingProvider

import formusecase.DVSFormUseCaseFactory

import kycdeps.KycDependenciesProvider


import disposables.DisposableUseCaseFactory

interface DVSFormComponent {

    companion object {
        fun create(fragment: IQFragment, params: DVSFormParams): DVSFormComponent {
            val coreComponent = CoreComponents.get(FragmentExtensions.app(fragment))
            val model = KycSelectionViewModel[fragment]
            val dependencies = KycDependenciesProvider.from(coreComponent)

            // The component's providers are wired by hand here.
            val component = DVSFormComponentImpl()
            // Cached because the same disposable use case goes to both the sending use case and
            // the view model factory below.
            component.disposableUseCaseProvider = DoubleCheck.provider(DisposableUseCaseFactory.InstanceHolder.INSTANCE)
            val requestManager = DVSFormComponentImpl.RequestManagerProvider(dependencies)
            component.requestsProvider = DoubleCheck.provider(DvsRequestsFactory(requestManager))
            val paramsInstance = InstanceFactory.create(params)
            // Params stay a plain InstanceFactory without DoubleCheck, since it already returns
            // the same object each time.
            component.paramsProvider = paramsInstance
            val formParamsFactory = SwitchingProvider(paramsInstance, 1)
            // Navigation is built from a cached provider derived from the params and is itself
            // cached, so the form use case, the sending use case and the view model factory all
            // share one navigation.
            val cachedFormParams = DoubleCheck.provider(formParamsFactory)
            component.navigationProvider = DoubleCheck.provider(NavigationFactory(cachedFormParams, 1))
            val analyticsSource = DVSFormComponentImpl.AnalyticsSourceProvider(dependencies)
            // One cached analytics instance goes to the form use case and, through the read-back
            // below, to the sending use case.
            val analyticsProvider = DoubleCheck.provider(DVSFormAnalyticsFactory(analyticsSource))
            component.analyticsProvider = analyticsProvider
            val requests: Provider<DvsRequests> = component.requestsProvider
            val paramsProvider = component.paramsProvider
            val navigation: Provider<DVSFormNavigation> = component.navigationProvider
            component.formUseCaseProvider =
                DoubleCheck.provider(DVSFormUseCaseFactory(requests, paramsProvider, navigation, analyticsProvider))
            val modelInstance = InstanceFactory.create(model)
            val account = DVSFormComponentImpl.AccountProvider(dependencies)
            val commonProvider = DVSFormComponentImpl.CommonProviderSource(dependencies)
            val repo = DVSFormComponentImpl.RepoProvider(dependencies)
            val disposableUseCase: Provider<DisposableUseCase> = component.disposableUseCaseProvider
            val formUseCase: Provider<DVSFormUseCase> = component.formUseCaseProvider
            val analytics: Provider<DVSFormAnalytics> = component.analyticsProvider
            // Unlike the providers above, this factory is not wrapped in DoubleCheck.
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
