/*
 * Wires the phone collection screen's graph by hand. The core component, found through the
 * fragment's app context, yields the dependency wrapper and a delegate id provider, and providers
 * built from these are stored on a new PhoneCollectionComponentImpl. The stored providers, the
 * caller's step view model and a navigation provider then go to PhoneCollectionViewModelFactory,
 * which becomes the component's factory. Every field must be set before that call, because the
 * call reads them back from the component.
 */
package com.quavenor.kyc.profile.phone_collection

import androidx.fragment.app.Fragment
import com.quavenor.core.data.requests.RequestsFactory
import com.quavenor.kyc.profile.steps.KycProfileStepViewModel
import d30.DelegateProvider
import app.ApplicationProvider
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import fw.ErrorReportingModule
import hk.DelegateIdProviderFactory
import zh.PhoneCacheModule
import le.AppContextFactory
import ne.BackPressedHelper
import vw.PhoneCollectionComponentImpl
import vw.PhoneCollectionViewModelFactory

interface PhoneCollectionComponent {

    companion object {
        fun create(fragment: Fragment, profileStepViewModel: KycProfileStepViewModel): PhoneCollectionComponent {
            val coreComponent = ApplicationProvider.coreComponent(BackPressedHelper.appContext(fragment))
            val deps = AppContextFactory.fromCoreComponent(coreComponent)
            val delegateIdProvider = DelegateIdProviderFactory.create(coreComponent)
            val module = PhoneCacheModule()
            // The component graph is assembled by hand from the core dependencies
            val component = PhoneCollectionComponentImpl()
            component.chatRequestsProvider = PhoneCollectionComponentImpl.ChatRequestsProvider(deps)
            component.featuresProvider = PhoneCollectionComponentImpl.FeaturesDependencyProvider(deps)
            component.authManagerProvider = PhoneCollectionComponentImpl.AuthManagerProvider(deps)
            component.countryRepositoryProvider = PhoneCollectionComponentImpl.CountryRepositoryProvider(deps)
            // The error reporting module is built on the PhoneCacheModule instance created above
            // for this component.
            component.errorReportingModule = ErrorReportingModule(module)
            component.phoneCollectionFactoryProvider =
                PhoneCollectionComponentImpl.PhoneCollectionFactoryProvider(deps)
            val analyticsDependencyProvider = PhoneCollectionComponentImpl.AnalyticsDependencyProvider(deps)
            component.analyticsProvider = RequestsFactory(analyticsDependencyProvider, 1)
            // Wrapped as a fixed instance, so the phone screen's view model works with the very
            // profile step view model the caller passed in.
            val stepViewModelHolder = InstanceFactory.create(profileStepViewModel)
            val navigatorProvider = PhoneCollectionComponentImpl.NavigatorProvider(delegateIdProvider)
            // DoubleCheck.provider memoizes: the delegate provider is asked once, and later gets
            // reuse the same navigation object.
            val navigationUseCaseProvider = DoubleCheck.provider(DelegateProvider(navigatorProvider, 2))
            component.viewModelFactory = PhoneCollectionViewModelFactory(
                component.chatRequestsProvider,
                component.featuresProvider,
                component.authManagerProvider,
                component.countryRepositoryProvider,
                component.errorReportingModule,
                component.phoneCollectionFactoryProvider,
                component.analyticsProvider,
                stepViewModelHolder,
                navigationUseCaseProvider,
            )
            return component
        }
    }
}
