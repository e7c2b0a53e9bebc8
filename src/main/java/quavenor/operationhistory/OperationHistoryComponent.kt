/*
 * Gives each fragment an OperationHistoryComponent kept in the ViewModelStore of an owner found
 * from that fragment. Calls that reach the same store get the cached instance. The component is
 * built only when the store has none yet. Building reads core and common dependencies from the
 * application component for the fragment's context and checks that both are present. It then wires
 * the component's providers, and the history model provider is built from the filter provider, so
 * the filter provider must be set first.
 */
package quavenor.operationhistory

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ApplicationProvider
import com.quavenor.core.di.ViewComponent
import b50.IndexedProvider
import app.AppComponent
import commondeps.CommonDependenciesProvider
import le.CoreDependencies
import le.AppContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import filtering.FilterProviderFactory
import history.OperationHistoryComponentContract
import history.OperationHistoryComponentImpl
import history.StaticFactory
import historymodel.HistoryModelFactory
import hosts.ComponentHost
import ne.BackPressedHelper

abstract class OperationHistoryComponent : ViewComponent(), OperationHistoryComponentContract {
    interface OperationHistoryComponentBuilder

    abstract val router: OperationHistoryNavigations

    companion object {
        fun create(fragment: Fragment): OperationHistoryComponent {
            // The non-null assertion throws NullPointerException when no owner is found for the
            // fragment.
            val viewModelStoreOwner = BackPressedHelper.findViewModelStoreOwner(fragment, ComponentHost::class.java, true)!!
            // ViewModelProvider calls this factory only when the store holds no instance under
            // this class key. Later calls return the stored component without rebuilding it.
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
            val appComponent = ApplicationProvider.from(BackPressedHelper.contextOf(fragment))
            val builder = builder()
            val coreDependencies = AppContextFactory.from(appComponent)
            val builderImpl = builder as OperationHistoryComponentBuilderImpl
            builderImpl.coreDependencies = coreDependencies
            builderImpl.commonDependencies = CommonDependenciesProvider.from(appComponent)
            // Each check throws IllegalStateException naming the type when its dependency was left
            // null.
            Preconditions.checkBuilderRequirement(builderImpl.coreDependencies, CoreDependencies::class.java)
            Preconditions.checkBuilderRequirement(builderImpl.commonDependencies, AppComponent::class.java)
            val dependencies = builderImpl.coreDependencies
            val component = OperationHistoryComponentImpl()
            val filterDependencyProvider = OperationHistoryComponentImpl.FilterDependencyProvider(dependencies)
            // DoubleCheck.provider runs the wrapped factory once and then returns the cached value
            // on every later get.
            component.filterProvider = DoubleCheck.provider(FilterProviderFactory(filterDependencyProvider))
            component.staticProvider = DoubleCheck.provider(StaticFactory.InstanceHolder.INSTANCE)
            val primaryDependencyProvider = OperationHistoryComponentImpl.PrimaryDependencyProvider(dependencies)
            val secondaryDependencyProvider = OperationHistoryComponentImpl.SecondaryDependencyProvider(dependencies)
            // This is read back from the component so that HistoryModelFactory shares the cached
            // provider set above, not a new one. It must therefore come after that assignment.
            val filterProvider = component.filterProvider
            val historyModelFactory = HistoryModelFactory(filterProvider, primaryDependencyProvider, secondaryDependencyProvider)
            // The history model provider is also wrapped in DoubleCheck, so one model is reused
            // for the component's lifetime.
            component.historyModelProvider = DoubleCheck.provider(IndexedProvider(historyModelFactory, 3))
            return component
        }
    }
}
