/*
 * Creates and caches the dependency graph for the account deletion screens. get() finds the
 * application component from the fragment, picks the nearest HostFragment as the
 * ViewModelStoreOwner and asks a ViewModelProvider for the component. ComponentViewModelFactory
 * therefore runs only when that store holds no instance yet. The factory builds the graph by hand:
 * it creates the core and profile dependencies, fills the component's provider fields and wraps
 * shared pieces in DoubleCheck, so each is created once per component. Screens under the same host
 * then share one component until the host's view model store is cleared.
 */
package com.quavenor.profile.account.delete.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.AppComponent
import app.ApplicationProvider
import com.quavenor.assets.horizontal.MergedFactory
import com.quavenor.core.di.ViewComponent
import com.quavenor.profile.ProfileComponentProvider
import dagger.internal.DoubleCheck
import deletiondata.DeletionProcessingFactory
import deletiondata.DeletionProcessingStoreFactory
import deletiondata.KeyedFactory
import deletiondi.AccountDeletionComponentImpl
import deletiondi.AccountDeletionProvider
import deletiondi.DeletionScreenAssistedFactory
import deletiondi.RequestScreenAssistedFactory
import deletionrequest.RequestScreenFactory
import deletionrequest.RequestStateFactory
import deletionui.DeletionScreenFactory
import deletionusecase.UseCaseFactory
import le.AppContextFactory
import ne.BackPressedHelper
import host.HostFragment
import inject.ConstantSources

abstract class AccountDeletionComponent : ViewComponent() {
    abstract fun getDeletionComponent(): AccountDeletionProvider

    /**
     * Delegates to the abstract getter, so both names return the same provider.
     */
    fun viewModelProvider(): AccountDeletionProvider = getDeletionComponent()

    companion object {
        fun get(fragment: Fragment): AccountDeletionComponent {
            val appComponent = ApplicationProvider.from(BackPressedHelper.appContext(fragment))
            // The component is kept in the view model store of the nearest host fragment.
            val owner: ViewModelStoreOwner = if (fragment is HostFragment) {
                fragment
            } else {
                BackPressedHelper.findParent(fragment, HostFragment::class.java, true) as HostFragment
            }
            val factory = ComponentViewModelFactory(appComponent)
            // ViewModelProvider returns the stored instance, keyed by class, when one exists, so
            // repeated calls from any fragment under the same host reuse one component.
            return ViewModelProvider(owner.viewModelStore, factory).get(AccountDeletionComponent::class.java)
        }

        class ComponentViewModelFactory(
            private val appComponent: AppComponent,
        ) : ViewModelProvider.Factory {
            /**
             * Ignores modelClass and always returns the deletion component. get() only ever asks
             * for AccountDeletionComponent, which keeps the unchecked cast at the end valid.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val coreDependencies = AppContextFactory.create(appComponent)
                val profileComponent = ProfileComponentProvider.from(appComponent)

                // Builds the component and wires its providers by hand.
                val component = AccountDeletionComponentImpl()
                val mergedDependency = AccountDeletionComponentImpl.MergedFactoryDependency(coreDependencies)
                val mergedProvider = DoubleCheck.provider(MergedFactory(mergedDependency, 3))
                component.mergedFactoryProvider = mergedProvider
                // Later factories receive this wrapper through the component field, so it has to
                // be assigned before processingFactory is built.
                component.mergedFactoryWrapper = DoubleCheck.provider(mergedProvider)
                component.storeProvider = DoubleCheck.provider(DeletionProcessingStoreFactory.InstanceHolder.INSTANCE)
                val keyedDependency = AccountDeletionComponentImpl.KeyedFactoryDependency(coreDependencies)
                val keyedProvider = DoubleCheck.provider(KeyedFactory(keyedDependency, 0))
                component.keyedFactoryProvider = keyedProvider
                val sharedDependency = AccountDeletionComponentImpl.SharedDependency(coreDependencies)
                val mergedWrapper = component.mergedFactoryWrapper
                val storeProvider = component.storeProvider
                // Reads mergedFactoryWrapper and storeProvider back from the component, so the
                // order of the assignments above matters: those fields must be set first.
                component.processingFactory =
                    DeletionProcessingFactory(mergedWrapper, storeProvider, keyedProvider, sharedDependency)
                val screenDependency = AccountDeletionComponentImpl.DeletionScreenDependency(coreDependencies)
                val screenFactory = DeletionScreenFactory(storeProvider, sharedDependency, screenDependency)
                component.deletionScreenFactoryProvider = ConstantSources.of(DeletionScreenAssistedFactory(screenFactory))
                // The same request-state provider is stored on the component and also passed,
                // wrapped again, to RequestScreenFactory, so both paths reach one cached instance.
                val requestStateProvider = DoubleCheck.provider(RequestStateFactory.InstanceHolder.INSTANCE)
                component.requestStateProvider = requestStateProvider
                val requestStateWrapper = DoubleCheck.provider(requestStateProvider)
                val profileDependency = AccountDeletionComponentImpl.ProfileDependency(profileComponent)
                val useCaseDependency = AccountDeletionComponentImpl.UseCaseDependency(coreDependencies)
                val useCaseExtraDependency = AccountDeletionComponentImpl.UseCaseExtraDependency(coreDependencies)
                val useCaseFactory = UseCaseFactory(useCaseDependency, useCaseExtraDependency)
                val requestScreenFactory = RequestScreenFactory(requestStateWrapper, profileDependency, useCaseFactory)
                component.requestScreenFactoryProvider =
                    ConstantSources.of(RequestScreenAssistedFactory(requestScreenFactory))
                return component as T
            }
        }
    }
}
