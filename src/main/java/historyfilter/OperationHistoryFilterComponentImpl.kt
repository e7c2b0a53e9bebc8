/*
 * Gives the operation history filter screens what they need from the parent history component: its
 * filter repository and its navigations, each fetched through a Provider on every get. The factory
 * and the repository provider are assigned after construction.
 */
package historyfilter

import filtermodel.FilterModelFactory
import javax.inject.Provider
import quavenor.operationhistory.OperationHistoryComponent
import quavenor.operationhistory.OperationHistoryNavigations
import quavenor.operationhistory.filter.OperationHistoryFilterComponent
import repository.FilterRepository

/** The operation history filter's graph over its parent history component (OperationHistoryFilterComponent.create). */
class OperationHistoryFilterComponentImpl : OperationHistoryFilterComponent {
    /**
     * Must be assigned before filterModelFactory() is called, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var filterModelFactory: FilterModelFactory
    lateinit var indexedSource: Provider<FilterRepository>

    override fun filterModelFactory(): FilterModelFactory = filterModelFactory

    /** The parent's filter repository. */
    class PrimaryParentProvider(private val parent: OperationHistoryComponent) : Provider<FilterRepository> {
        /**
         * Delegates on every call, returning whatever the parent's filterRepository() gives at
         * that moment.
         */
        override fun get(): FilterRepository = parent.filterRepository()
    }

    /** The parent's navigations. */
    class SecondaryParentProvider(private val parent: OperationHistoryComponent) : Provider<OperationHistoryNavigations> {
        /**
         * Reads the parent's router on each call rather than caching it.
         */
        override fun get(): OperationHistoryNavigations = parent.router
    }
}
