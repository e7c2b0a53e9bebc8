package quavenor.operationhistory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import appcore.AppComponentProvider
import com.quavenor.core.di.ViewComponent
import b50.IndexedProvider
import commondeps.CommonDependencies
import commondeps.CommonDependenciesProvider
import coredeps.CoreDependencies
import coredeps.CoreDependenciesProvider
import filtering.FilterProviderFactory
import history.OperationHistoryComponentContract
import history.OperationHistoryComponentImpl
import history.StaticFactory
import historymodel.HistoryModelFactory
import hosts.ComponentHost
import inject.BuilderChecks
import inject.CachedProvider
import ne.BackPressedHelper

abstract class OperationHistoryComponent : ViewComponent(), OperationHistoryComponentContract {
    interface OperationHistoryComponentBuilder

    abstract val router: OperationHistoryNavigations

    companion object {
        /**
         * Returns the component held in the ViewModelStore of the owner found for ComponentHost.
         * Callers sharing that owner get the same instance, and the factory builds it only on the
         * first request.
         */
        fun create(fragment: Fragment): OperationHistoryComponent {
            val viewModelStoreOwner = BackPressedHelper.findViewModelStoreOwner(fragment, ComponentHost::class.java, true)!!
            val viewModelFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    buildOperationHistoryComponent(fragment) as T
            }
            return ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory).get(OperationHistoryComponent::class.java)
        }

        fun builder(): OperationHistoryComponentBuilder = OperationHistoryComponentBuilderImpl()

        // Sets up the builder's dependencies and wires the component's providers.
        private fun buildOperationHistoryComponent(fragment: Fragment): OperationHistoryComponent {
            val appComponent = AppComponentProvider.from(BackPressedHelper.contextOf(fragment))
            val builder = builder()
            val coreDependencies = CoreDependenciesProvider.from(appComponent)
            val builderImpl = builder as OperationHistoryComponentBuilderImpl
            builderImpl.coreDependencies = coreDependencies
            builderImpl.commonDependencies = CommonDependenciesProvider.from(appComponent)
            // Both dependencies are checked before any provider is wired, so an unset one is
            // caught here rather than during later graph use.
            BuilderChecks.requireSet(builderImpl.coreDependencies, CoreDependencies::class.java)
            BuilderChecks.requireSet(builderImpl.commonDependencies, CommonDependencies::class.java)
            val dependencies = builderImpl.coreDependencies
            val component = OperationHistoryComponentImpl()
            val filterDependencyProvider = OperationHistoryComponentImpl.FilterDependencyProvider(dependencies)
            component.filterProvider = CachedProvider.of(FilterProviderFactory(filterDependencyProvider))
            component.staticProvider = CachedProvider.of(StaticFactory.InstanceHolder.INSTANCE)
            val primaryDependencyProvider = OperationHistoryComponentImpl.PrimaryDependencyProvider(dependencies)
            val secondaryDependencyProvider = OperationHistoryComponentImpl.SecondaryDependencyProvider(dependencies)
            // Read back from the component so the history model and the component use the same
            // cached filter provider. This step must stay after filterProvider is assigned.
            val filterProvider = component.filterProvider
            val historyModelFactory = HistoryModelFactory(filterProvider, primaryDependencyProvider, secondaryDependencyProvider)
            component.historyModelProvider = CachedProvider.of(IndexedProvider(historyModelFactory, 3))
            return component
        }
    }
}
