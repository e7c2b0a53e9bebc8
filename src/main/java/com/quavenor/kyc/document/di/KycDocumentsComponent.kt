/*
 * Wires by hand the objects the KYC document fragment needs. It creates a component and fills its
 * provider fields from the core component, reached through the fragment's context. It then chains
 * a launcher factory into an Ixrerex use case factory and feeds both into the view model factory.
 * Later factories read fields set earlier, so the assignments must keep their order. Each call to
 * get builds a new, separate graph.
 */
package com.quavenor.kyc.document.di

import com.quavenor.kyc.document.KycDocumentFragment
import com.quavenor.kyc.document.dvs.requests.DvsRequestsFactory
import com.quavenor.kyc.selection.KycSelectionViewModel
import common.contextOf
import coredi.coreComponentOf
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import disposables.DisposableUseCaseFactory
import documents.DocumentNavigatorFactory
import documents.KycDocumentViewModelFactory
import documentsdi.KycDocumentViewModelAssistedFactory
import documentsdi.KycDocumentsComponentImpl
import jumiodocuments.IxrerexDocumentsUseCaseFactory
import jumiodocuments.IxrerexFragmentModule
import jumiodocuments.IxrerexLauncherFactory
import navigation.NavigationFactory

interface KycDocumentsComponent {

    companion object {

        fun get(fragment: KycDocumentFragment, isStandalone: Boolean): KycDocumentsComponent {
            // The one binding for this fragment. It is shared with the Ixrerex launcher factory
            // below.
            val fragmentBinding = IxrerexFragmentModule.FragmentBinding(fragment)
            val coreComponent = coreComponentOf(contextOf(fragment))
            // Taken from the fragment before the graph is built, and held as a fixed instance
            // below.
            val selectionViewModel = KycSelectionViewModel.get(fragment)

            val component = KycDocumentsComponentImpl()
            component.navigationProvider = NavigationFactory(DocumentNavigatorFactory())
            component.dvsRequestsProvider = DvsRequestsFactory(KycDocumentsComponentImpl.DvsSourceProvider(coreComponent))
            component.kycRepositoryProvider = KycDocumentsComponentImpl.KycRepositoryProvider(coreComponent)
            component.featuresProviderProvider = KycDocumentsComponentImpl.FeaturesProviderProvider(coreComponent)
            // DoubleCheck memoizes, and this same provider goes to both the use case factory and
            // the view model factory, so within one component they share one DisposableUseCase.
            component.disposableUseCaseProvider = DoubleCheck.provider(DisposableUseCaseFactory.InstanceHolder.INSTANCE)
            component.documentRequestsProvider = KycDocumentsComponentImpl.DocumentRequestsProvider(coreComponent)
            // InstanceFactory always returns the object it was given, so every consumer gets the
            // selection view model fetched above.
            component.selectionViewModelProvider = InstanceFactory.create(selectionViewModel)
            // Must be set before the Ixrerex launcher factory reads component.ixrerexConfigProvider
            // just below.
            component.ixrerexConfigProvider = KycDocumentsComponentImpl.IxrerexConfigProvider(coreComponent)

            val fragmentBindingFactory = InstanceFactory.create(fragmentBinding)
            val ixrerexLauncherFactory = IxrerexLauncherFactory(fragmentBindingFactory, component.ixrerexConfigProvider)
            // One provider instance feeds both the Ixrerex use case factory and the view model
            // factory.
            val socketConnectionStateProvider = KycDocumentsComponentImpl.SocketConnectionStateProvider(coreComponent)
            // This is passed on as a factory rather than an instance, and it is not wrapped in
            // DoubleCheck here, so this method caches nothing that the view model factory draws
            // from it.
            val ixrerexDocumentsUseCaseFactory = IxrerexDocumentsUseCaseFactory(
                component.documentRequestsProvider,
                ixrerexLauncherFactory,
                component.disposableUseCaseProvider,
                socketConnectionStateProvider
            )
            // Arguments follow the order of KycDocumentViewModel's constructor parameters. The
            // Ixrerex use case comes from its factory, not from a field on component.
            val viewModelFactory = KycDocumentViewModelFactory(
                component.navigationProvider,
                component.dvsRequestsProvider,
                component.kycRepositoryProvider,
                component.featuresProviderProvider,
                component.disposableUseCaseProvider,
                component.documentRequestsProvider,
                component.selectionViewModelProvider,
                ixrerexDocumentsUseCaseFactory,
                socketConnectionStateProvider
            )
            // Only the assisted wrapper is stored on the component, and the view model factory it
            // wraps is built once per get call.
            component.viewModelFactoryProvider = InstanceFactory.create(KycDocumentViewModelAssistedFactory(viewModelFactory))
            return component
        }
    }
}
