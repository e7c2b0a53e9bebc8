/*
 * Builds the document-type selection graph for a fragment. Request, account, navigation,
 * disposable and analytics providers go into a DocTypeUseCaseImpl factory, which, together with
 * the navigation provider, feeds the view model factory. The navigator factory, navigation,
 * disposable and analytics providers are wrapped in DoubleCheck, so each hands out one instance
 * per component.
 */
package com.quavenor.kyc.document.dvs.doc_selection

import appcontext.appComponentOf
import com.quavenor.core.data.mediators.NavigationModuleFactory
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.kyc.document.dvs.requests.DvsRequestsFactory
import common.contextOf
import coredi.coreComponentOfApp
import dagger.internal.DoubleCheck
import disposables.DisposableUseCaseFactory
import docselection.DocSelectionComponentImpl
import docselection.DocSelectionNavigatorFactory
import docselection.DocSelectionViewModelFactory
import docselection.DocTypeUseCaseImplFactory
import navigationmodule.NavigationModule
import providers.SwitchingProvider

interface DVSDocSelectionComponent {

    companion object {

        fun create(fragment: IQFragment): DVSDocSelectionComponent {
            // The core component is reached through the app component of the fragment's context.
            val coreComponent = coreComponentOfApp(appComponentOf(contextOf(fragment)))
            val navigationModule = NavigationModule()
            val component = DocSelectionComponentImpl()
            component.requestsProvider = DvsRequestsFactory(DocSelectionComponentImpl.DvsRequestsSourceProvider(coreComponent))
            component.accountProvider = DocSelectionComponentImpl.AccountProvider(coreComponent)
            // This one memoized navigator factory is both stored and fed to the navigation module,
            // so both see the same instance.
            val navigatorFactoryProvider = DoubleCheck.provider(DocSelectionNavigatorFactory())
            component.navigatorFactoryProvider = navigatorFactoryProvider
            component.navigationProvider = DoubleCheck.provider(NavigationModuleFactory(navigationModule, navigatorFactoryProvider))
            component.disposableUseCaseProvider = DoubleCheck.provider(DisposableUseCaseFactory.InstanceHolder.INSTANCE)
            val analyticsProvider = DoubleCheck.provider(SwitchingProvider(DocSelectionComponentImpl.AnalyticsSourceProvider(coreComponent), 2))
            component.analyticsProvider = analyticsProvider
            val useCaseFactory = DocTypeUseCaseImplFactory(
                component.requestsProvider,
                component.accountProvider,
                component.navigationProvider,
                component.disposableUseCaseProvider,
                analyticsProvider
            )
            // The view model and the use case get the same memoized navigation provider, so they
            // share one navigation object.
            component.viewModelFactory = DocSelectionViewModelFactory(useCaseFactory, component.navigationProvider)
            return component
        }
    }
}
