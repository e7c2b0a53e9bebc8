/*
 * Builds an OperationHistoryFilterComponent on top of the history component from
 * OperationHistoryComponent.create, so it reuses the instance cached for the fragment. Two parent
 * providers wrap that component. Both feed the filter model factory, and the first also backs
 * indexedSource.
 */
package quavenor.operationhistory.filter

import androidx.fragment.app.Fragment
import b50.IndexedProvider as IndexedSource
import filtermodel.FilterModelFactory
import historyfilter.OperationHistoryFilterComponentImpl
import quavenor.operationhistory.OperationHistoryComponent

interface OperationHistoryFilterComponent {
    interface OperationHistoryFilterComponentBuilder {
    }

    /** Makes the filter list's view model. */
    fun filterModelFactory(): FilterModelFactory

    companion object {
        fun builder(): OperationHistoryFilterComponentBuilder = OperationHistoryFilterComponentBuilderImpl()

        fun create(fragment: Fragment): OperationHistoryFilterComponent {
            // A new filter component is made on every call, but the parent comes from the
            // ViewModelStore and is only built once.
            val component = OperationHistoryComponent.create(fragment)
            builder() as OperationHistoryFilterComponentBuilderImpl
            val filterComponent = OperationHistoryFilterComponentImpl()
            val primaryParentProvider = OperationHistoryFilterComponentImpl.PrimaryParentProvider(component)
            val secondaryParentProvider = OperationHistoryFilterComponentImpl.SecondaryParentProvider(component)
            filterComponent.filterModelFactory = FilterModelFactory(primaryParentProvider, secondaryParentProvider)
            // indexedSource reuses the same primary provider instance that the factory got.
            filterComponent.indexedSource = IndexedSource(primaryParentProvider, 3)
            return filterComponent
        }
    }
}
